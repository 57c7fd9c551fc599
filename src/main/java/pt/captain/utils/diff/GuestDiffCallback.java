/*
 * Diffs two guest lists for DiffUtil, pairing guests by id and redrawing a pair when its phone
 * number or status text differs.
 */
package pt.captain.utils.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pt.captain.entities.Guest;

public class GuestDiffCallback extends DiffUtil.Callback {
    private final List<pt.captain.entities.Guest> oldGuests;
    private final List<pt.captain.entities.Guest> newGuests;

    public GuestDiffCallback(List<pt.captain.entities.Guest> oldGuests, List<pt.captain.entities.Guest> newGuests) {
        this.newGuests = newGuests;
        this.oldGuests = oldGuests;
    }

    @Override
    public int getNewListSize() {
        return newGuests == null ? 0 : newGuests.size();
    }

    @Override
    public int getOldListSize() {
        return oldGuests == null ? 0 : oldGuests.size();
    }

    /**
     * Only pairs that pass this id test reach areContentsTheSame, and the old guest's id must be
     * non-null.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldGuests.get(oldItemPosition).getId().equals(newGuests.get(newItemPosition).getId());
    }

    /**
     * Fields are compared with equals on the old guest's values, so its phone_number and status
     * must be non-null. A change in any other field, for example a new name, leaves the row as it
     * was.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldGuests.get(oldItemPosition).getId().equals(newGuests.get(newItemPosition).getId()) &&
                oldGuests.get(oldItemPosition).getPhone_number().equals(newGuests.get(newItemPosition).getPhone_number()) &&
                oldGuests.get(oldItemPosition).getStatus().equals(newGuests.get(newItemPosition).getStatus());
    }

    /**
     * With no payload, the whole row is rebound.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
