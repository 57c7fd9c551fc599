/*
 * Feeds a fixed list of players into small PlayerViewHolder cells for the new-group grid. The
 * constructor copies the given players into its own list, so the count and positions come from
 * that copy, and later changes to the caller's list are not seen.
 */
package pt.captain.features.newgroup;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.PlayerItemSmallBinding;
import pt.captain.entities.Player;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerViewHolder> {
    private final WeakReference<CaptainActivity> activityRef;
    private final List<Player> players = new ArrayList<>();

    public PlayerAdapter(final WeakReference<CaptainActivity> activityRef,
                         final List<Player> players) {
        this.activityRef = activityRef;
        // addAll copies the elements at construction. Nothing here updates them afterwards, so a
        // different list needs a new adapter.
        this.players.addAll(players);
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, final int position) {
        // Looks the player up by the position being bound. Null entries are left unbound.
        final Player player = players.get(position);
        if (player != null) {
            holder.bind(player);
        }
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final PlayerItemSmallBinding binding =
                PlayerItemSmallBinding.inflate(inflater, parent, false);
        return new PlayerViewHolder(binding, activityRef);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

}
