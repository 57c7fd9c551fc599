/*
 * View model that keeps one shared paging config and, on each call, wraps a player DAO data source
 * in a new paged LiveData: either all players, or the players returned by the DAO's group-based
 * query.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedList.Config;

import pt.captain.CaptainApp;
import pt.captain.entities.Player;
import pt.captain.entities.dao.PlayerDao;
import pt.captain.utils.AppUtils;

public class PlayerViewModel extends ViewModel {

    private final PlayerDao repository;

    private final Config config;

    public PlayerViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getPlayerDao();

        Config.Builder dataSourceConfig = new Config.Builder();

        // Pages of 20 with an initial load of 40, so the first fetch fills two pages; the next
        // page is requested once scrolling comes within 10 items of the loaded end.
        dataSourceConfig.setPageSize(20);
        dataSourceConfig.setInitialLoadSizeHint(40);
        dataSourceConfig.setPrefetchDistance(10);

        config = dataSourceConfig.build();
    }

    public LiveData<PagedList<Player>> getPlayers() {
        return new LivePagedListBuilder<>(repository.getAllPlayersPaged(), config).build();
    }

    public LiveData<PagedList<Player>> searchPlayers(String searchTerm) {

        // The term goes straight to getPlayersPagedByGroup; any matching rules are in the DAO.
        return new LivePagedListBuilder<>(repository.getPlayersPagedByGroup(searchTerm), config).build();
    }
}
