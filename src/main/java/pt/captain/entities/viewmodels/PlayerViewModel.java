package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import e.r.e_2;
import e.r.g_2;
import e.r.g_2.f_2;

import pt.captain.CaptainApp;
import pt.captain.entities.Player;
import pt.captain.entities.dao.PlayerDao;
import pt.captain.utils.AppUtils;

/**
 * The paging configuration is built once and shared. Each getter call creates a new LiveData and
 * query, so callers should keep the result.
 */
public class PlayerViewModel extends ViewModel {

    private final PlayerDao repository;

    private final f_2 config;

    public PlayerViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).playerDao();

        f_2.a dataSourceConfig = new f_2.a();

        dataSourceConfig.c(20);
        dataSourceConfig.b(40);
        dataSourceConfig.d(10);

        config = dataSourceConfig.a();
    }

    public LiveData<g_2<Player>> getPlayers() {
        return new e_2<>(repository.getAllPlayersPaged(), config).a();
    }

    /**
     * searchTerm goes to getPlayersPagedByGroup unchanged; it is not trimmed or checked for empty
     * here.
     */
    public LiveData<g_2<Player>> searchPlayers(String searchTerm) {

        return new e_2<>(repository.getPlayersPagedByGroup(searchTerm), config).a();
    }
}
