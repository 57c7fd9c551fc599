/*
 * Binds one Group to a row of the group list. Name, avatar or initials, the captain marker and the
 * player count are set directly on the calling thread. The muted badge and the row background are
 * decided on background threads and then posted back to the UI thread. boundGroup records the last
 * group bound, so those late results are dropped if the holder has since been rebound to another
 * group. Tapping the row opens the group through the application, and tapping the groupMuted view
 * goes to the mute helper.
 */
package pt.captain.features.mainactivity.groups;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GroupFeedItemBinding;
import pt.captain.entities.Group;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.ImageLoader;
import pt.captain.utils.notifications.NotificationMuteHelper;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    private final GroupFeedItemBinding binding;
    private final WeakReference<CaptainActivity> activityRef;
    /**
     * Group passed to the latest bind call. Background updates compare against it by reference
     * before they touch any view, because a recycled holder may show a different group by the time
     * they finish.
     */
    private Group boundGroup;

    public GroupViewHolder(GroupFeedItemBinding binding, WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        this.binding = binding;
        this.activityRef = activityRef;

        MaterialColors.getColor(activityRef.get(), R.attr.greenTransparentColor, null);
        MaterialColors.getColor(activityRef.get(), R.attr.secondaryTransparentColor, null);
        MaterialColors.getColor(activityRef.get(), R.attr.primaryTransparentColor, null);
        MaterialColors.getColor(activityRef.get(), R.attr.greenColor, null);
        MaterialColors.getColor(activityRef.get(), R.attr.secondaryColor, null);
        MaterialColors.getColor(activityRef.get(), com.karumi.dexter.R.attr.colorPrimary, null);
    }

    /**
     * Runs on a worker thread started by bind. When the helper reports the group id as silenced,
     * groupMuted is made visible; otherwise it is removed from the layout. The posted task
     * rechecks boundGroup, so a stale result for an earlier group changes nothing. The activity
     * must still be reachable through the weak reference when this runs.
     */
    private void updateOnlineBadge(Group group) {
        if (NotificationMuteHelper.isGroupSilenced(group.getId())) {
            activityRef.get().runOnUiThread(() -> { if (boundGroup == group) showOnlineBadge(); });
        } else {
            activityRef.get().runOnUiThread(() -> { if (boundGroup == group) hideOnlineBadge(); });
        }
    }

    /**
     * Same pattern as the badge. When the helper finds the group's updated_at newer than its
     * last-read state for that id, the row gets the highlighted colour; otherwise it gets the
     * default selectable background.
     */
    private void updateHighlight(Group group) {
        if(NotificationMuteHelper.isGroupNewerThanLastRead(group.getId(), group.getUpdated_at())) {
            activityRef.get().runOnUiThread(() -> { if (boundGroup == group) setHighlightedBackground(); });
        } else {
            activityRef.get().runOnUiThread(() -> { if (boundGroup == group) setDefaultBackground(); });
        }
    }

    private void openGroup(Group group, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGroup(activityRef.get(), group.getId());
    }

    /**
     * Passes the group's id and name to the mute helper with false and the weak activity
     * reference; the helper decides what prompt, if any, to show.
     */
    private void openGroupChat(Group group, View view) {
        NotificationMuteHelper.setGroupMutedWithPrompt(activityRef, group.getId(), group.getName(), false);
    }

    private void showOnlineBadge() {
        binding.groupMuted.setVisibility(View.VISIBLE);
    }

    private void hideOnlineBadge() {
        binding.groupMuted.setVisibility(View.GONE);
    }

    private void setHighlightedBackground() {
        binding.background.setBackgroundColor(MaterialColors.getColor(activityRef.get(), R.attr.secondaryTransparentColor, null));
    }

    private void setDefaultBackground() {
        // Restores the selectable drawable rather than a plain colour, so a row that was
        // highlighted and is then rebound as read gets its touch feedback back.
        binding.background.setBackground(androidx.core.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.captain_selectable_item_background));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(Group group) {
        binding.groupName.setText(group.getName());

        // A non-empty avatar URL wins, then initials from the name. With neither, the image view
        // is shown again and nothing new is loaded into it.
        if (group.getAvatar() != null && group.getAvatar().length() > 0) {
            // Load avatar
            ImageLoader.loadUrl(group.getAvatar(), binding.groupIcon);
            binding.groupIcon.setVisibility(View.VISIBLE);
            binding.groupNameIcon.setVisibility(View.GONE);
        } else if(group.getName() != null) {
            // Display name initials
            binding.groupNameIcon.setVisibility(View.VISIBLE);
            binding.groupNameIcon.setText(AppUtils.getInitials(group.getName()));
            binding.groupIcon.setVisibility(View.GONE);
            // Clearing the drawable keeps a recycled holder from showing the previous group's
            // avatar behind the initials.
            binding.groupIcon.setImageDrawable(null);
        } else {
            binding.groupIcon.setVisibility(View.VISIBLE);
            binding.groupNameIcon.setVisibility(View.GONE);
        }

        // The captain marker follows the group's isCaptain answer for the current player's id;
        // this needs a current player on the activity.
        if (group.isCaptain(activityRef.get().getCurrentPlayer().getId())) {
            binding.isCaptain.setVisibility(View.VISIBLE);
        } else {
            binding.isCaptain.setVisibility(View.GONE);
        }

        // Set before the worker tasks start, so their identity checks compare against this group
        // and not the one bound before.
        boundGroup = group;
        // Each pool runs a single task, so it is shut down to let its thread finish
        ExecutorService badgeExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        badgeExecutor.execute(() -> {
            updateOnlineBadge(group);
        });
        badgeExecutor.shutdown();

        ExecutorService highlightExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        highlightExecutor.execute(() -> {
            updateHighlight(group);
        });
        highlightExecutor.shutdown();

        // Listeners are replaced on every bind, so a click always acts on the group the row now
        // shows.
        binding.background.setOnClickListener((View v) -> openGroup(group, v));
        binding.groupMuted.setOnClickListener((View v) -> openGroupChat(group, v));

        // For example, 3 players formats num_players with 3, while 0 or 1 player uses
        // num_player_singular. When the player list is null, groupDetail keeps whatever text it
        // had before.
        if (group.getPlayers() != null) {
            int count = group.getPlayers().size();
            if (count > 1) {
                binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_players), count));
            } else {
                binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_player_singular), count));
            }
        }
    }
}
