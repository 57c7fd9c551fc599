/*
 * Adapts a list of groups to rows drawn by GroupPlayerViewHolder, passing each row the player
 * being added and the dialog hosting the list, so that a tapped row can act on both. The list is
 * held by reference and the adapter never changes it.
 */
package pt.captain.utils.dialogs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.GroupItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;

public class GroupPlayerAdapter extends RecyclerView.Adapter<GroupPlayerViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;
    private final Player player;
    private final AlertDialog dialog;
    private List<Group> groups;

    public GroupPlayerAdapter(WeakReference<CaptainActivity> activityRef, List<Group> groups, AlertDialog dialog, Player player) {
        this.activityRef = activityRef;
        this.groups = groups;
        this.dialog = dialog;
        this.player = player;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupPlayerViewHolder holder, int position) {
        Group group = groups.get(position);
        // A null entry still counts toward the item count but is not bound.
        if (group != null) {
            holder.bind(group, player, dialog);
        }
    }

    @NonNull
    @Override
    public GroupPlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupItemBinding binding = GroupItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent,
                false);
        // Holders get only the activity reference; the group, player and dialog arrive later
        // through bind.
        return new GroupPlayerViewHolder(binding, activityRef);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

}
