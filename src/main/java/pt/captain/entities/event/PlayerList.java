/*
 * Wraps an ArrayList of players; the getter returns the same list instance that was passed to the
 * constructor.
 */
package pt.captain.entities.event;

import java.util.ArrayList;

import pt.captain.entities.Player;

public class PlayerList {

    private final ArrayList<Player> players;

    public PlayerList(ArrayList<Player> players) {
        this.players = players;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
