/*
 * Immutable, Serializable reply to a chat post, holding its own id, post_id, player_id, message
 * and string timestamps; BasePost keeps these in its replies list. There are no setters and no
 * DiffUtil callback, so the values are fixed at construction.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ChatReply implements Serializable {

    public static final String REPLY = "Reply";
    private final String id;
    private final String post_id;
    private final String player_id;
    private final String message;
    private final String created_at;
    private final String updated_at;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public ChatReply(String id,
                     String post_id,
                     String player_id,
                     String message,
                     String created_at,
                     String updated_at) {
        this.id = id;
        this.post_id = post_id;
        this.player_id = player_id;
        this.message = message;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getId() {
        return this.id;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPlayer_id() {
        return this.player_id;
    }

    public String getPost_id() {
        return this.post_id;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

}
