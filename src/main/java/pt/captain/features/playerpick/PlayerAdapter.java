/*
 * Shows the paged player list in the picker, diffing pages with Player.DIFF_CALLBACK and creating
 * each row's PlayerViewHolder with the same activity reference, group and game. The rows therefore
 * know whether the picker is adding to a group, to a game or to a new group.
 */
package pt.captain.features.playerpick;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.PlayerItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Player;

public class PlayerAdapter extends PagedListAdapter<Player, PlayerViewHolder>
{
    private final WeakReference<CaptainActivity> activityRef;
    private final Group group;
    private final Game game;

    public PlayerAdapter(WeakReference<CaptainActivity> activityRef, Group group, Game game)
    {
        super(Player.DIFF_CALLBACK);
        this.activityRef = activityRef;
        this.group = group;
        this.game = game;

    }

    /**
     * getItem can return null for a position whose page has not loaded yet. Such a slot gets
     * refresh() instead of bind(), so a recycled holder does not keep showing an earlier player.
     */
    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position)
    {
        Player p = getItem(position);

        if (p != null)
            holder.bind(p);
        else
            // Null defines a placeholder item
            holder.refresh();
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        PlayerItemBinding binding = PlayerItemBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );

        return new PlayerViewHolder(
            binding,
            activityRef,
            group,
            game
        );
    }
}
