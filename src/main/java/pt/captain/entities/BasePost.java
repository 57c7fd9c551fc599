/*
 * Immutable, Serializable record of a group chat post: the ids of its group and author, the
 * message text, an optional image URL, like and reply counts, pinned and liked flags, timestamps
 * kept as strings, and its list of ChatReply objects. Values are set once in the constructor and
 * only read through getters. ChatPost extends it to add list diffing.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class BasePost implements Serializable {
    public static final String POST = "Post";

    private final String group_id;
    private final String id;
    private final String image_url;
    /**
     * Stored apart from the replies list, so nr_replies need not equal the size of that list;
     * nothing here keeps the two in step.
     */
    private final int nr_likes;
    private final int nr_replies;
    private final boolean pinned;
    private final String message;
    private final String player_id;
    private final String created_at;
    private final String updated_at;
    private final boolean liked;
    private final ArrayList<ChatReply> replies;

    /**
     * Parameter order (id, group_id, player_id, ...) differs from the field order, and subclasses
     * must pass their arguments in this order.
     */
    public BasePost(String id,
                   String group_id,
                   String player_id,
                   String message,
                   String image_url,
                   int nr_likes,
                   int nr_replies,
                   boolean pinned,
                   String created_at,
                   String updated_at,
                   boolean liked, ArrayList<ChatReply> replies) {
        this.id = id;
        this.group_id = group_id;
        this.player_id = player_id;
        this.message = message;
        this.image_url = image_url;
        this.nr_likes = nr_likes;
        this.nr_replies = nr_replies;
        this.pinned = pinned;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.liked = liked;
        this.replies = replies;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getId() {
        return this.id;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getMessage() {
        return this.message;
    }

    public int getNr_likes() {
        return this.nr_likes;
    }

    public int getNr_replies() {
        return this.nr_replies;
    }

    public String getPlayer_id() {
        return this.player_id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * post even though the field is final.
     */
    public ArrayList<ChatReply> getReplies() {
        return this.replies;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public boolean isPinned() {
        return this.pinned;
    }
}
