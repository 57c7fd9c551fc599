/*
 * Mutable per-post record keyed by group_id and post_id, holding a muted flag and a stored reply
 * count. Every field has a setter.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LocalPostState implements Serializable {

    private String group_id;
    private String post_id;
    private boolean muted;
    /**
     * Boxed Integer, so unlike muted it can be null, and unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer numReplies;

    public LocalPostState(String group_id, String post_id,Integer numReplies,boolean muted) {
        this.group_id = group_id;
        this.post_id = post_id;
        this.muted = muted;
        this.numReplies = numReplies;
    }

    public String getGroup_id() {
        return group_id;
    }

    public Integer getNumReplies() {
        return numReplies;
    }

    public String getPost_id() {
        return post_id;
    }


    /**
     * Autoboxed from the primitive field, so it is never null.
     */
    public Boolean isMuted() {
        return muted;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNumReplies(Integer numReplies) {
        this.numReplies = numReplies;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
