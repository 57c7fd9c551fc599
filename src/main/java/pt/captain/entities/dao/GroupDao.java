/*
 * Declares reads of groups, as LiveData streams or direct values, plus replaceAll, which swaps the
 * table's contents by deleting every row and then inserting the given list.
 */
package pt.captain.entities.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import pt.captain.entities.Group;

public abstract class GroupDao extends InsertDao<Group> {

    public abstract LiveData<List<Group>> observeGroups();

    public abstract List<Group> getAllGroups();

    public abstract LiveData<Group> observeGroup(String group_id);

    public abstract Group getGroup(String group_id);

    public abstract LiveData<Integer> observeGroupCount();

    public abstract void deleteAll();

    public void replaceAll(List<Group> list) {
        deleteAll();
        insertAll(list);
    }
}
