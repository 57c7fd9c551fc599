/*
 * Backs the member list: setGroup replaces the rows with the group's players, keeps the group so
 * each row can be bound against it, and redraws every row. The view holders get the adapter's weak
 * reference to the activity rather than a strong one.
 */
package pt.captain.features.groupdetails;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.PlayerItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;

/**
 * The members of one group. Every update rebinds all rows, so a changed captain flag shows too.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerViewHolder> {

    /**
     * Passed unchanged to every view holder, so rows never keep the activity alive by themselves.
     */
    private final WeakReference<CaptainActivity> activityRef;
    private List<Player> players = new ArrayList<>();
    private Group group;

    public PlayerAdapter(WeakReference<CaptainActivity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setGroup(Group group) {
        this.group = group;
        // A group with no players list shows zero rows instead of failing later in getItemCount.
        this.players = group.getPlayers() != null ? group.getPlayers() : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PlayerItemBinding binding = PlayerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlayerViewHolder(binding, activityRef);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
        // Each row gets its player together with the whole group.
        holder.bind(players.get(position), group);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
