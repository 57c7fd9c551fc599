/*
 * Lets DiffUtil update a player list by inserting, removing and moving rows, matching players by
 * phone number.
 */
package pt.captain.utils.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pt.captain.entities.Player;

public class PlayerDiffCallback extends DiffUtil.Callback {
    private final List<Player> oldPlayers;
    private final List<Player> newPlayers;

    public PlayerDiffCallback(List<Player> oldPlayers, List<Player> newPlayers) {
        this.newPlayers = newPlayers;
        this.oldPlayers = oldPlayers;
    }

    @Override
    public int getNewListSize() {
        return newPlayers == null ? 0 : newPlayers.size();
    }

    @Override
    public int getOldListSize() {
        return oldPlayers == null ? 0 : oldPlayers.size();
    }

    /**
     * Players are paired by phone_number, not id, and the old player's number must be non-null.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldPlayers.get(oldItemPosition).getPhone_number().equals(newPlayers.get(newItemPosition).getPhone_number());
    }

    /**
     * This always returns true, so a matched player is never reported as changed: an edited name
     * stays on screen until the row is bound again for another reason.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
