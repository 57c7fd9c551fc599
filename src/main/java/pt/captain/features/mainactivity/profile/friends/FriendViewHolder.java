/*
 * Binds one friend row: the name, a line naming the groups shared with that player, and the
 * avatar, plus two tap actions. Tapping the add-to-group control opens the dialog helper for that
 * player, and tapping the row opens the player's profile through the application. The adapter
 * passes its current group list and helper on every bind, replacing the ones given at
 * construction.
 */
package pt.captain.features.mainactivity.profile.friends;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.FriendItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.utils.dialogs.AddToGroupDialog;
import pt.captain.utils.extra.ImageLoader;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    private final FriendItemBinding binding;
    /**
     * Used to build the common-groups text and, on a row tap, to reach the application that opens
     * the profile.
     */
    private final WeakReference<CaptainActivity> activityRef;
    private List<Group> groups;
    private AddToGroupDialog helper;

    public FriendViewHolder(
            @NonNull final FriendItemBinding binding,
            final WeakReference<CaptainActivity> activityRef,
            final List<Group> groups,
            final AddToGroupDialog helper
    ) {
        super(binding.getRoot());
        this.binding = binding;
        this.activityRef = activityRef;
        this.groups = groups;
        this.helper = helper;
    }

    private void onFriendClick(final Player player, final View view) {
        helper.showAddToGroupDialog(player);
    }

    private void onOpenFriendProfile(final Player player, final View view) {
        final CaptainApp app = (CaptainApp) activityRef.get().getApplication();

        app.openPlayerProfile(activityRef, player.getId(), null, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(final Player player, final List<Group> groups, final AddToGroupDialog helper) {
        this.groups = groups;
        this.helper = helper;
        if (player != null) {
            binding.playerName.setText(player.getNameString());
            binding.playerId.setText(Player.getCommonGroupsString(activityRef, groups, player.getId()));

            // Image, background and bitmap are cleared first so a recycled row doesn't keep the
            // previous friend's avatar while the new one loads.
            binding.playerIcon.setImageDrawable(null);
            binding.playerIcon.setBackground(null);
            binding.playerIcon.setImageBitmap(null);

            if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                ImageLoader.loadUrl(player.getAvatar(), binding.playerIcon);
            } else {
                binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_red));
            }

            binding.getRoot().setTag(player.getName());
            // The listeners capture this bind's player, so they are set again on every bind.
            binding.addToGroup.setOnClickListener(view -> onFriendClick(player, view));
            binding.getRoot().setOnClickListener(view -> onOpenFriendProfile(player, view));
        }
    }

}
