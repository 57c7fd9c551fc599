/*
 * Holds one notification as an immutable record of ids, type, timestamps and a NotificationData
 * payload, together with string constants naming the notification types. DIFF_CALLBACK lets a
 * RecyclerView list adapter tell which rows are the same notification, by id, and which changed,
 * by updated_at. @Keep stops code shrinking from removing or renaming the class and its fields,
 * and Serializable lets instances be passed in serialized form.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;

@Keep
public class Notification implements Serializable {
    /**
     * All fields are final and set only by the constructor; there are no setters.
     */
    private final String id;
    private final String type;
    private final String notifiable_type;
    private final String notifiable_id;
    /**
     * read_at and the timestamps are kept as raw strings; nothing here parses them.
     */
    private final String read_at;
    private final String created_at;
    private final String updated_at;
    private final NotificationData data;

    /**
     * In Java source "\\" is a single backslash, so this holds App\Notifications\GroupUpdated; the
     * other prefixed constants follow the same pattern.
     */
    public static final String GROUP_UPDATED = "App\\Notifications\\GroupUpdated";
    public static final String PLAYER_ADDED = "App\\Notifications\\PlayerAddedToGroup";
    public static final String NEW_CAPTAINS = "App\\Notifications\\NewCaptainsSet";

    public static final String GAME_CREATED = "App\\Notifications\\GameCreated";
    public static final String PLAYER_RSVP = "App\\Notifications\\PlayerRSVPGame";
    public static final String GAME_NAME_UPDATED = "App\\Notifications\\Game\\GameNameUpdated";
    public static final String GAME_STARTS_UPDATED = "App\\Notifications\\Game\\GameStartsAtUpdated";
    public static final String GAME_LOCATION_UPDATED = "App\\Notifications\\Game\\GameLocationUpdated";
    public static final String GAME_MAX_PLAYERS_UPDATED = "App\\Notifications\\Game\\GameMaxPlayersUpdated";
    public static final String GAME_MIN_PLAYERS_UPDATED = "App\\Notifications\\Game\\GameMinPlayersUpdated";
    public static final String GAME_UPDATED = "App\\Notifications\\Game\\GameUpdated";
    public static final String GAME_CONFIRMED = "App\\Notifications\\Game\\GameConfirmed";
    public static final String GAME_REOPENED = "App\\Notifications\\Game\\GameReopened";
    public static final String GAME_CANCELED = "App\\Notifications\\Game\\GameCanceled";

    public static final String POSTED_TO_GROUP = "App\\Notifications\\PostedToGroup";
    public static final String LIKED_POST = "App\\Notifications\\LikedPost";
    public static final String REPLIED_POST = "App\\Notifications\\RepliedToPost";

    public final static String FRIEND_SIGNED_UP = "App\\Notifications\\FriendSignedUp";
    public final static String GUEST_ADDED = "App\\Notifications\\GuestAddedToGame";
    public final static String GUEST_CONFIRMED = "App\\Notifications\\GuestConfirmedInGame";
    public final static String GUEST_REJECTED = "App\\Notifications\\GuestRejectedInGame";
    public static final String GAME_DEADLINE_UPDATED = "App\\Notifications\\Game\\GameDeadlineAtUpdated";
    /**
     * FIREBASE is the only type name without the backslash-separated prefix.
     */
    public static final String FIREBASE = "Firebase";



    /**
     * Lists every constant above except GAME_DEADLINE_UPDATED and FIREBASE, in the order they are
     * declared.
     */
    public static final String[] NotificationTypes = {
            GROUP_UPDATED,
            PLAYER_ADDED,
            NEW_CAPTAINS,
            GAME_CREATED,
            PLAYER_RSVP,
            GAME_NAME_UPDATED,
            GAME_STARTS_UPDATED,
            GAME_LOCATION_UPDATED,
            GAME_MAX_PLAYERS_UPDATED,
            GAME_MIN_PLAYERS_UPDATED,
            GAME_UPDATED,
            GAME_CONFIRMED,
            GAME_REOPENED,
            GAME_CANCELED,
            POSTED_TO_GROUP,
            LIKED_POST,
            REPLIED_POST,
            FRIEND_SIGNED_UP,
            GUEST_ADDED,
            GUEST_CONFIRMED,
            GUEST_REJECTED,
    };

    public static final DiffUtil.ItemCallback<Notification> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Notification>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull Notification oldItem, @NonNull Notification newItem) {
                    // Rows are matched by id alone, so the same id arriving with new data is
                    // treated as an update of one row rather than a removal and an insert.
                    return oldItem.getId().equals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull Notification oldItem, @NonNull Notification newItem) {
                    // Only updated_at is compared, so a change to read_at or data with the same
                    // updated_at leaves the row as it is.
                    return oldItem.getUpdated_at().equals(newItem.getUpdated_at());
                }
            };

    /**
     * Arguments are stored as given, with no null checks, and data is assigned rather than copied.
     */
    public Notification(String id, String type, String notifiable_type, String notifiable_id, String read_at, String created_at, String updated_at, NotificationData data) {
        this.id = id;
        this.type = type;
        this.notifiable_type = notifiable_type;
        this.notifiable_id = notifiable_id;
        this.read_at = read_at;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNotifiable_type() {
        return notifiable_type;
    }

    public String getNotifiable_id() {
        return notifiable_id;
    }

    public String getRead_at() {
        return read_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public NotificationData getData() {
        return data;
    }
}
