/*
 * Mutable per-group record that pairs a group_id with a muted flag and a lastRead string. Every
 * field has a setter.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LocalGroupState implements Serializable {

    private String group_id;
    private boolean muted;
    private String lastRead;

    public LocalGroupState(String group_id,String lastRead,boolean muted) {
        this.group_id = group_id;
        this.lastRead = lastRead;
        this.muted = muted;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getLastRead() {
        return lastRead;
    }


    /**
     * Returns a Boolean autoboxed from the primitive field, so it is never null.
     */
    public Boolean isMuted() {
        return muted;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
