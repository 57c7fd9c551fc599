/*
 * Immutable holder for a name plus a group id and a game id; the constructor assigns each final
 * field once and the three getters only return them.
 */
package pt.captain.entities.event;

public class NameParts {

    private final String name;
    private final String groupId;

    private final String gameId;


    public NameParts(String name, String groupId, String gameId, String postId) {
        this.name = name;
        this.groupId = groupId;
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
