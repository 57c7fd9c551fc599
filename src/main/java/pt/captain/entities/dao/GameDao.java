/*
 * Declares game queries: LiveData streams for all games, for time windows and for a single game or
 * a count, plus a direct lookup by code. Bulk writes are inherited from InsertDao.
 */
package pt.captain.entities.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import pt.captain.entities.Game;

public abstract class GameDao extends InsertDao<Game> {

    public abstract LiveData<Game> observeNextGame(String groupId);

    public abstract Game getGame(String code);

    public abstract LiveData<List<Game>> observeAllGames();

    public abstract LiveData<List<Game>> observeThisWeekGames();

    public abstract LiveData<List<Game>> observeTodayGames();

    public abstract LiveData<List<Game>> observeNextWeekGames();

    public abstract LiveData<List<Game>> observeLaterGames();

    public abstract LiveData<Game> observeGame(String code);

    public abstract LiveData<Integer> observeGameCount();

    public abstract void deleteAll();

    /**
     * Called by GameViewModel before it sets up its queries. Room needs nothing prepared first, so
     * this does nothing.
     */
    public void initialize() {
    }

    /**
     * Order matters here. Deleting first means games missing from the list are gone afterwards,
     * while inserting first would let deleteAll wipe out the new rows.
     */
    public void replaceAll(List<Game> games) {
        deleteAll();
        insertAll(games);
    }

}
