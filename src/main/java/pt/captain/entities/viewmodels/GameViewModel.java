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

    private final LiveData<List<Game>> activeGames;

    private final LiveData<List<Game>> allGames;
    private final LiveData<List<Game>> finishedGames;

    private final LiveData<Integer> gameCount;

    private final LiveData<List<Game>> featuredGames;

    private final LiveData<List<Game>> laterGames;

    /**
     * The list and count LiveData are created once here, so every getter returns the same instance
     * for the ViewModel's lifetime.
     */
    public GameViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getGameDao();
        // initialize is called before any observe query is set up; keep new queries after it.
        repository.initialize();
        allGames = repository.observeAllGames();
        activeGames = repository.observeOngoingGames();
        finishedGames = repository.observeUpcomingGames();
        featuredGames = repository.observeFinishedGames();
        laterGames = repository.observeActiveGames();
        gameCount = repository.observeGameCount();
    }


    /**
     * Unlike the cached lists, this and getGameById build a new LiveData per call. This one looks
     * up by identifier, the other by code.
     */
    public LiveData<Game> getGame(String identifier) {
        return repository.observeGame(identifier);
    }


    public LiveData<Integer> getGameCount() {
        return gameCount;
    }

    public LiveData<List<Game>> getFeaturedGames() {
        return featuredGames;
    }

    public LiveData<Game> getGameById(String id) {
        return repository.observeGameByCode(id);
    }

    public LiveData<List<Game>> getFinishedGames() {
        return finishedGames;
    }

    public LiveData<List<Game>> getActiveGames() {
        return activeGames;
    }

    public LiveData<List<Game>> getLaterGames() {
        return laterGames;
    }

    public LiveData<List<Game>> getAllGames() {
        return allGames;
    }
}
