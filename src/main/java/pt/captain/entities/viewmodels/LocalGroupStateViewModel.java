/*
 * View model that gets the local group state DAO through the storage controller and, once at
 * construction, its live list of all states. getStates returns that one LiveData to every caller,
 * so each observer sees updates from the same query.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import pt.captain.CaptainApp;
import pt.captain.entities.LocalGroupState;
import pt.captain.entities.dao.LocalGroupStateDao;
import pt.captain.utils.AppUtils;

public class LocalGroupStateViewModel extends ViewModel {
    private final LocalGroupStateDao repository;

    private final LiveData<List<LocalGroupState>> states;

    public LocalGroupStateViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getLocalGroupStateDao();

        states = repository.getAllLive();
    }

    public LiveData<List<LocalGroupState>> getStates() {
        return states;
    }
}
