package pt.captain.entities.event;

/**
 * A player id with an active flag, fixed at construction.
 */
public class NamedFlag {
    private final String playerId;
    private final boolean active;

    public NamedFlag(String playerId, boolean active) {
        this.playerId = playerId;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String getPlayerId() {
        return playerId;
    }
}
