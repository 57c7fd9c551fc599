/*
 * Declares player storage operations whose bodies are supplied elsewhere, plus mergePlayers, which
 * uses them to save an incoming player list. mergePlayers drops the imported player from the
 * incoming and stored lists, inserts the rest, then updates stored players for each row whose
 * insert returned -1.
 */
package pt.captain.entities.dao;

import androidx.paging.DataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.captain.entities.Player;

public abstract class PlayerDao {

    /**
     * Returns one id per player in list order; mergePlayers treats -1 as "not inserted".
     */
    public abstract List<Long> insert(List<Player> list);

    public abstract void update(List<Player> list);

    public abstract DataSource.Factory<Integer, Player> getAllPlayersPaged();

    abstract public DataSource.Factory<Integer, Player> getPlayersPagedByGroup(String group);

    public abstract Player getPlayerById(String id);

    public abstract List<Player> getAllPlayers();

    public abstract void deleteAll();

    /**
     * Mutates the caller's list in place. Player entries are matched against imported by id, or
     * else by phone number.
     */
    public void mergePlayers(List<Player> list, Player imported) {
        // Read before any insert, so it reflects the state before this merge.
        List<Player> storedPlayers = getAllPlayers();

        // remove the imported player from the incoming list
        Iterator<Player> i = list.listIterator();
        while (i.hasNext()) {
            Player p = i.next();
            // Null entries are kept and skipped, which keeps indexes aligned with insert's
            // results.
            if (p == null) {
                //not a player
            } else if (p.getId() != null && p.getId().equals(imported.getId())) {
                //delete from list if already imported
                i.remove();
            } else if (p.getPhone_number().equals(imported.getPhone_number())) {
                //same number
                i.remove();
            }
        }

        // remove the imported player from the stored players
        Iterator<Player> j = storedPlayers.listIterator();
        while (j.hasNext()) {
            Player p = j.next();
            if (p == null) {
                //not a player
            } else if (p.getId() != null && p.getId().equals(imported.getId())) {
                //delete from list if already imported
                j.remove();
            } else if (p.getPhone_number().equals(imported.getPhone_number())) {
                //same number
                j.remove();
            }
        }

        // collect the players whose insert returned -1
        List<Long> result = insert(list);
        List<Player> playersNotInserted = new ArrayList<>();
        // Position k in result refers to position k in list, so list must not change between
        // insert and this loop.
        for (int k = 0; k < result.size(); k++) {
            if(result.get(k) == (long)-1){
               playersNotInserted.add(list.get(k));
            }
        }

        // update existing players
        List<Player> updatedPlayers = new ArrayList<>();
        if (playersNotInserted.isEmpty()) {
            //nothing to update
        } else {
            if(!storedPlayers.isEmpty()) {
                for (Player p : playersNotInserted) {
                    for (Player temp : storedPlayers) {
                        //update players
                        if (temp.getPhone_number().equals(p.getPhone_number())  || temp.getId() != null && p.getId() != null && temp.getId().equals(p.getId())) {

                            if(playersNotInserted.contains(p)) {
                                // The stored copy receives the incoming data and is queued for
                                // update.
                                temp.setData(p);
                                updatedPlayers.add(temp);
                            }else{
                                updatedPlayers.add(p);
                            }

                        }

                    }
                }
            }
            // Runs only if at least one insert returned -1.
            update(updatedPlayers);
        }

    }
}
