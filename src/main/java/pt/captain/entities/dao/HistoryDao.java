/*
 * Declares the game-history data-access contract; its concrete replaceAll calls deleteAll and then
 * insertAll with the given games, in that order.
 */
package pt.captain.entities.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import pt.captain.entities.Game;

public abstract class HistoryDao extends InsertDao<Game> {

    public abstract void deleteAll();

    public abstract LiveData<List<Game>> getAllLive();

    public abstract Game getById(String id);

    public void replaceAll(List<Game> games) {
        deleteAll();
        insertAll(games);
    }
}
