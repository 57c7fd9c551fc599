/*
 * Pairs a game participant with an enabled flag; both are final, set once by the constructor and
 * read through getters.
 */
package pt.captain.entities.event;

import pt.captain.entities.GameParticipant;

public class EntityFlag {
    private final GameParticipant entity;
    private final boolean enabled;

    public EntityFlag(GameParticipant entity, boolean enabled) {
        this.entity = entity;
        this.enabled = enabled;
    }

    public GameParticipant getEntity() {
        return entity;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
