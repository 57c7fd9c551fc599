package pt.captain.features.mainactivity.profile.friends;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.FriendItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.utils.dialogs.AddToGroupDialog;
import pt.captain.utils.diff.PlayerDiffCallback;

/**
 * Friend list adapter. Groups go to each holder on every bind for the common-groups text, and one
 * AddToGroupDialog helper, made again with each new group list, is shared by all rows.
 */
public class FriendsAdapter extends RecyclerView.Adapter<FriendViewHolder> {

    private List<Player> players;
    private List<Group> groups;

    private final WeakReference<CaptainActivity> activityRef;
    private AddToGroupDialog helper;

    public FriendsAdapter(final WeakReference<CaptainActivity> activityRef, final List<Player> loadedPlayers, final List<Group> loadedGroups) {
        this.activityRef = activityRef;
        players = loadedPlayers;
        groups = loadedGroups;
        helper = new AddToGroupDialog(activityRef, groups);
    }

    @Override
    public void onBindViewHolder(@NonNull final FriendViewHolder holder, final int position) {
        final Player player = players.get(position);

        if (player != null) {
            holder.bind(player, groups, helper);
        }
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new FriendViewHolder(FriendItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), activityRef, groups, helper);
    }

    public void updateFriends(final List<Player> freshPlayers, final List<Group> freshGroups) {
        // The diff is computed against the old list before the fields are swapped. Dispatching
        // last lets rebinds read the new list. For example, one player added at the front
        // dispatches an insert at position 0.
        final PlayerDiffCallback diffCallback = new PlayerDiffCallback(players, freshPlayers);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        groups = freshGroups;
        helper = new AddToGroupDialog(activityRef, groups);
        players = freshPlayers;
        diffResult.dispatchUpdatesTo(this);
        // Matched players are never rebound by the diff, so every row is rebound here to take
        // the new groups and helper.
        notifyItemRangeChanged(0, players.size());
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

}
