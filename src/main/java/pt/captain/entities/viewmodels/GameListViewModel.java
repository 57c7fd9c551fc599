/*
 * View model that fetches the history DAO's live list of all games once at construction. getGames
 * hands that same LiveData to every caller, so all observers share one query.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import pt.captain.CaptainApp;
import pt.captain.entities.Game;
import pt.captain.utils.AppUtils;

public class GameListViewModel extends ViewModel {
    private final LiveData<List<Game>> games;

    public GameListViewModel() {
        games = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getHistoryDao().getAllLive();
    }

    public LiveData<List<Game>> getGames() {
        return games;
    }
}
