/*
 * Mutable guest invited to a game. The constructor sets only the name and phone number, and id,
 * inviter, game, status and timestamps stay null until setters or other code fill them.
 * getPhoneNumberString formats the number for display using the international code held by the
 * repository's session store.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

import pt.captain.CaptainApp;

@Keep
public class Guest implements Serializable {

    public static final String GUEST = "Guest";
    /**
     * Guest status codes, separate from Game's STATUS_ constants.
     */
    public static final String STATUS_PENDING = "0";
    public static final String STATUS_CONFIRMED = "1";
    public static final String STATUS_REJECTED = "2";


    private String id;
    private String inviter_id;
    private String game_id;
    private String phone_number;
    private String created_at;
    private String status;
    private String updated_at;
    private String name;

    public Guest(String name, String phone_number) {
        this.name = name;
        this.phone_number = phone_number;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getId() {
        return id;
    }

    public String getInviter_id() {
        return inviter_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumberString() {
        String userPhone = CaptainApp.getAppReference().get().getRepository().getSessionStore().getInternationalCode();
        // With code "351", both "+351912345678" and "351912345678" become "912345678". A number
        // from another code with no plus, such as "44123", gets one and becomes "+44123". Other
        // numbers, null and empty values come back unchanged.
        if(phone_number!=null && userPhone!=null && (phone_number.startsWith(userPhone) || phone_number.startsWith("+" + userPhone))){
            // A leading plus adds one character that must be skipped along with the code.
            if(phone_number.contains("+"))
                return phone_number.substring(userPhone.length() + 1);
            else
                return phone_number.substring(userPhone.length());
        }else if(phone_number!=null && phone_number.length()>0 && !phone_number.contains("+"))
            return "+"+phone_number;
        else
            return phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getStatus() {
        return status;
    }


    public String getUpdated_at() {
        return updated_at;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviter_id(String inviter_id) {
        this.inviter_id = inviter_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
