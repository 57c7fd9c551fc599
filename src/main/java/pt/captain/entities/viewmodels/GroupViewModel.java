/*
 * View model that caches the group DAO's live group list at construction and asks the DAO for a
 * single-group LiveData on each getGroup call.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import pt.captain.CaptainApp;
import pt.captain.entities.Group;
import pt.captain.entities.dao.GroupDao;
import pt.captain.utils.AppUtils;

public class GroupViewModel extends ViewModel {
    private final GroupDao repository;

    private final LiveData<List<Group>> groups;

    public GroupViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getGroupDao();

        groups = repository.observeGroups();
        repository.observeGroupCount();
    }

    public LiveData<List<Group>> getGroups() {
        return groups;
    }

    /**
     * Not cached: every call goes to the DAO's observeGroup with the given id.
     */
    public LiveData<Group> getGroup(String id) {
        return repository.observeGroup(id);
    }
}
