/*
 * Supplies DiffUtil with the rules for updating a list of groups: each list's size with null
 * counted as empty, identity by group id, and unchanged content while updated_at matches.
 */
package pt.captain.utils.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pt.captain.entities.Group;

public class GroupDiffCallback extends DiffUtil.Callback {
    private final List<Group> oldGroups;
    private final List<Group> newGroups;

    public GroupDiffCallback(List<Group> oldGroups, List<Group> newGroups) {
        this.newGroups = newGroups;
        this.oldGroups = oldGroups;
    }

    @Override
    public int getNewListSize() {
        return newGroups == null ? 0 : newGroups.size();
    }

    @Override
    public int getOldListSize() {
        return oldGroups == null ? 0 : oldGroups.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldGroups.get(oldItemPosition).getId().equals(newGroups.get(newItemPosition).getId());
    }

    /**
     * Only updated_at is compared, so a renamed group whose timestamp stayed the same is not
     * redrawn; the old group's timestamp must be non-null.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Group oldGroup = oldGroups.get(oldItemPosition);
        Group newGroup = newGroups.get(newItemPosition);
        return oldGroup.getUpdated_at().equals(newGroup.getUpdated_at());
    }

    /**
     * A null payload from the base class means changed rows are fully rebound.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
