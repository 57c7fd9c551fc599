package pt.captain.entities.event;

/**
 * Asks to remove a player from the group; carries the player's id and the name shown to confirm.
 */
public class RemovePlayerEvent {
    private final String playerId;
    private final String name;

    public RemovePlayerEvent(String playerId, String name) {
        this.playerId = playerId;
        this.name = name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }
}
