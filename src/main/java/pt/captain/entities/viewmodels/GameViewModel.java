/*
 * View model over the game DAO that builds its list and count LiveData once, right after
 * initializing the DAO, and returns those cached instances from its getters. Games are split into
 * today, this week, next week and later buckets, with an all-games list and a count alongside; the
 * rules for each bucket live in the DAO.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import pt.captain.CaptainApp;
import pt.captain.entities.Game;
import pt.captain.entities.dao.GameDao;
import pt.captain.utils.AppUtils;

public class GameViewModel extends ViewModel {
    private final GameDao repository;

    private final LiveData<List<Game>> todayGames;

    private final LiveData<List<Game>> allGames;
    private final LiveData<List<Game>> thisWeekGames;

    private final LiveData<Integer> gameCount;

    private final LiveData<List<Game>> nextWeekGames;

    private final LiveData<List<Game>> laterGames;

    public GameViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getGameDao();
        // initialize is called before every observe call below, so any new cached query added here
        // belongs after it to keep that order.
        repository.initialize();
        allGames = repository.observeAllGames();
        todayGames = repository.observeTodayGames();
        thisWeekGames = repository.observeThisWeekGames();
        nextWeekGames = repository.observeNextWeekGames();
        laterGames = repository.observeLaterGames();
        gameCount = repository.observeGameCount();
    }


    /**
     * Unlike the cached lists, this and getNextGame build a new LiveData per call. This one looks
     * up a game by its id, the other a group's next game by the group's id.
     */
    public LiveData<Game> getGame(String identifier) {
        return repository.observeGame(identifier);
    }


    /**
     * Shared instance created in the constructor; the count comes from its own DAO query, not from
     * the size of allGames.
     */
    public LiveData<Integer> getGameCount() {
        return gameCount;
    }

    public LiveData<List<Game>> getNextWeekGames() {
        return nextWeekGames;
    }

    public LiveData<Game> getNextGame(String groupId) {
        return repository.observeNextGame(groupId);
    }

    public LiveData<List<Game>> getThisWeekGames() {
        return thisWeekGames;
    }

    public LiveData<List<Game>> getTodayGames() {
        return todayGames;
    }

    public LiveData<List<Game>> getLaterGames() {
        return laterGames;
    }

    public LiveData<List<Game>> getAllGames() {
        return allGames;
    }
}
