/*
 * Shows the current player's groups as list rows. Each row has the group name, a captain badge, an
 * avatar or initials, and a player count, and tapping a row opens that group. The activity is held
 * through a WeakReference and is used for strings, drawables, the current player and opening
 * groups. updateGroups swaps in a new list and animates the rows that differ, and getItemCount
 * reads that list.
 */
package pt.captain.features.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GroupItemBinding;
import pt.captain.entities.Group;
import pt.captain.utils.AppUtils;
import pt.captain.utils.diff.GroupDiffCallback;
import pt.captain.utils.extra.ImageLoader;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    /**
     * Dereferenced with get() in every bind and click, so rows are only bound while the activity
     * it points to is still alive.
     */
    private final WeakReference<CaptainActivity> context;
    /**
     * Read in place and never copied; replaced as a whole by updateGroups.
     */
    private List<Group> groups;

    public GroupAdapter(WeakReference<CaptainActivity> context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Opens the group through the application object, which receives the activity and the group's
     * id.
     */
    private void openGroup(Group group, View view) {
        ((CaptainApp) context.get().getApplication()).openGroup(context.get(), group.getId());
    }

    /**
     * Keeps the inflated binding so onBindViewHolder can reach the row's views directly.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        private final GroupItemBinding binding;

        public GroupViewHolder(GroupItemBinding gib) {
            super(gib.getRoot());
            binding = gib;

        }
    }

    @Override
    public void onBindViewHolder(GroupAdapter.GroupViewHolder holder, int position) {

        // Views are recycled, so every branch below sets visibility and content both ways; this
        // stops one group's state from showing on another row.
        Group group = groups.get(position);
        holder.binding.groupName.setText(group.getName());

        // The badge is shown only when the activity's current player is a captain of this group.
        if (group.isCaptain((context.get()).getCurrentPlayer().getId())) {
            holder.binding.isCaptain.setVisibility(View.VISIBLE);
        } else {
            holder.binding.isCaptain.setVisibility(View.GONE);
        }

        // An empty avatar string is handled like a missing one and falls through to the initials
        // branch.
        if (group.getAvatar() != null && group.getAvatar().length() > 0) {

            // The initials are hidden and their text is cleared, so a recycled row that showed
            // initials does not keep the old letters.
            holder.binding.groupNameIcon.setVisibility(View.GONE);
            holder.binding.groupNameIcon.setText(null);

            ImageLoader.loadUrl(group.getAvatar(), holder.binding.groupIcon);

        } else {
            holder.binding.groupNameIcon.setVisibility(View.VISIBLE);
            holder.binding.groupNameIcon.setText(AppUtils.getInitials(group.getName()));
            holder.binding.groupIcon.setImageBitmap(null);
            holder.binding.groupIcon.setBackground(null);
            holder.binding.groupIcon.setImageDrawable(null);

            holder.binding.groupIcon.setImageDrawable(ContextCompat.getDrawable(context.get(), R.drawable.white_circle));
        }

        if (group.getAvatar() != null) {
            ImageLoader.loadUrl(group.getAvatar(), holder.binding.groupIcon);
        } else {

            holder.binding.groupIcon.setImageDrawable(ContextCompat.getDrawable(holder.binding.groupIcon.getContext(), R.drawable.group_red_circle));
        }

        // Three players use num_players with 3. One player, or zero, uses the singular string.
        if (group.getPlayers().size() > 1) {
            holder.binding.groupDetail.setText(String.format(context.get().getString(R.string.num_players), group.getPlayers().size()));
        } else {
            holder.binding.groupDetail.setText(String.format(context.get().getString(R.string.num_player_singular), group.getPlayers().size()));
        }
        // Set again on each bind so the lambda captures this row's group, not the group a recycled
        // holder last showed.
        holder.binding.container.setOnClickListener(v -> openGroup(group, v));
    }

    @Override
    public GroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attach false gives the row the parent's layout params, while
        // RecyclerView still does the attaching.
        GroupItemBinding groupItemBinding = GroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GroupViewHolder(groupItemBinding);

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void updateGroups(List<Group> groups) {

        // The diff is computed while this.groups still holds the old list, because the callback
        // compares the old rows against the new ones.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GroupDiffCallback(this.groups, groups));
        // Swapped before dispatch so that getItemCount and binds triggered by the notifications
        // see the new list.
        this.groups = groups;
        diffResult.dispatchUpdatesTo(this);

    }
}
