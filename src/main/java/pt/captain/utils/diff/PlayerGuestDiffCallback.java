/*
 * Diffs a mixed list of Player and Guest objects for DiffUtil, reading id and updated_at from
 * whichever of the two types each entry is. Identity is the shared id. Content counts as the same
 * only when both timestamps exist, are equal, and the entry kept its position.
 */
package pt.captain.utils.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pt.captain.entities.Guest;
import pt.captain.entities.Player;

public class PlayerGuestDiffCallback extends DiffUtil.Callback {
    private final List<Object> oldItems;
    private final List<Object> newItems;

    public PlayerGuestDiffCallback(List<Object> oldItems, List<Object> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    /**
     * Any element that is not a Player is cast to Guest, so both lists may hold only these two
     * types; any other type makes the cast throw.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A Player and a Guest with equal ids count as the same item, and so do two entries
        // without an id (people who have not signed up).
        return java.util.Objects.equals(oldItems.get(oldItemPosition) instanceof Player ? ((Player) oldItems.get(oldItemPosition)).getId() :
                ((Guest) oldItems.get(oldItemPosition)).getId(), newItems.get(newItemPosition)
                instanceof Player ? ((Player) newItems.get(newItemPosition)).getId() :
                ((Guest) newItems.get(newItemPosition)).getId());
    }

    /**
     * Position is part of the test, so a pair moved from index 2 to 3 with an equal updated_at is
     * still redrawn. A null timestamp on either side also forces a redraw.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        String oldUpdatedAt = oldItems.get(oldItemPosition) instanceof Player ? ((Player) oldItems.get(oldItemPosition)).getUpdated_at() : ((Guest) oldItems.get(oldItemPosition)).getUpdated_at();
        String newUpdatedAt = newItems.get(newItemPosition) instanceof Player ? ((Player) newItems.get(newItemPosition)).getUpdated_at() : ((Guest) newItems.get(newItemPosition)).getUpdated_at();
        return oldUpdatedAt != null && newUpdatedAt != null &&
                oldUpdatedAt.equals(newUpdatedAt) &&
                oldItemPosition == newItemPosition;
    }

    /**
     * Returns the base class's null payload, so changed rows are fully rebound.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
