/*
 * Draws one group in the add-to-group list and decides what tapping it does. bind shows the group
 * name, avatar or initials and player count, then picks one of three cases: the player already
 * belongs to the group, the current player is a captain of it, or neither. Only the captain case
 * leads, after a confirmation dialog, to a request adding the player by phone number; the other
 * cases show a toast or offer to open the group.
 */
package pt.captain.utils.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GroupItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageLoader;

public class GroupPlayerViewHolder extends RecyclerView.ViewHolder {

    private final GroupItemBinding binding;
    private final WeakReference<CaptainActivity> activityRef;


    public GroupPlayerViewHolder(GroupItemBinding binding, WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        this.binding = binding;
        this.activityRef = activityRef;

    }

    private void onAlreadyInGroupClick(Player player, View v) {
        // The toast text is the already-in-group format string filled with the player's name.
        AppUtils.makeToast(activityRef, String.format(activityRef.get().getString(R.string.already_in_group), player.getName())).show();
    }

    private void onAddToGroupClick(AlertDialog dialog, Player player, Group group, View v) {
        // The group list dialog is closed before the confirmation appears; yes calls
        // addPlayerToGroup and cancel just closes the confirmation.
        dialog.dismiss();

        final AlertDialog.Builder dialogNewGroup = new AlertDialog.Builder(activityRef.get());
        dialogNewGroup.setTitle(activityRef.get().getString(R.string.add_to_group));
        dialogNewGroup.setMessage(String.format(activityRef.get().getString(R.string.addToGroupMessage), player.getNameString(), group.getName()));

        dialogNewGroup.setPositiveButton(android.R.string.yes, (dialogInterface, which) -> addPlayerToGroup(player, group, dialogInterface, which));

        dialogNewGroup.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());

        dialogNewGroup.create().show();
    }

    private void onNotCaptainClick(Group group, AlertDialog dialog, View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityRef.get());
        // The title joins the not-a-captain string directly with the group name, and the positive
        // button opens the group.
        alertDialogBuilder.setTitle(activityRef.get().getString(R.string.not_a_captain) + group.getName());
        alertDialogBuilder.setMessage(activityRef.get().getString(R.string.not_a_captain_add_player_message));

        alertDialogBuilder.setPositiveButton(activityRef.get().getString(R.string.new_post), (dialogInterface, id) -> openGroup(group, dialog, dialogInterface, id));

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialogInterface, id) -> dialogInterface.dismiss());

        alertDialogBuilder.create().show();
    }

    /**
     * Add a player to an existing group.
     */
    private void addPlayerToGroup(Player player, Group group, DialogInterface dialog, int which) {
        // The single player is wrapped in a list so the phone-number helpers apply, giving a
        // comma-joined string holding one number; the last two arguments are passed as null.
        List<Player> players = Collections.singletonList(player);
        CaptainRequests.addPlayers(activityRef, group.getId(),
                AppUtils.joinWithCommas(AppUtils.getPlayerPhoneNumbers(players)), null, null);

    }

    private void openGroup(Group group, AlertDialog dialog, DialogInterface dialogInterface, int id) {
        ((CaptainApp) activityRef.get().getApplication()).openGroup(activityRef.get(), group.getId());
        // Closes the group list dialog handed down from bind, after asking the application to open
        // the group.
        dialog.dismiss();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(final Group group, final Player player, final AlertDialog dialog) {
        binding.groupName.setText(group.getName());

        if (group.getAvatar() != null && group.getAvatar().length() > 0) {
            binding.groupNameIcon.setVisibility(View.GONE);
            binding.groupNameIcon.setText(null);
            ImageLoader.loadUrl(group.getAvatar(), binding.groupIcon);

        } else {
            binding.groupNameIcon.setVisibility(View.VISIBLE);
            binding.groupNameIcon.setText(AppUtils.getInitials(group.getName()));

            // Clears any bitmap, background and drawable left from a recycled row before setting
            // the white circle behind the initials.
            binding.groupIcon.setImageBitmap(null);
            binding.groupIcon.setBackground(null);
            binding.groupIcon.setImageDrawable(null);
            binding.groupIcon.setImageDrawable(ContextCompat.getDrawable(activityRef.get(), R.drawable.white_circle));
        }

        // Only counts above one use the plural string; zero and one both use the singular string,
        // so an empty group reads with num_player_singular and 0.
        if (group.getPlayers().size() > 1) {
            binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_players), group.getPlayers().size()));
        } else {
            binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_player_singular), group.getPlayers().size()));
        }


        // Membership is checked by player id and is tested before the captain check, so a member
        // row is greyed even when the current player is a captain.
        if (group.getPlayerIds().size() > 0 && group.getPlayerIds().contains(player.getId())) {
            binding.groupName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.secondaryTextColor, null));
            binding.groupIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));
            binding.isCaptain.setVisibility(View.GONE);
            binding.getRoot().setOnClickListener(v -> onAlreadyInGroupClick(player, v));
        } else if (group.isCaptain(activityRef.get().getCurrentPlayer().getId())) {
            binding.groupName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.primaryTextColor, null));

            binding.isCaptain.setVisibility(View.VISIBLE);
            binding.groupIcon.setColorFilter(null);

            binding.getRoot().setOnClickListener(v -> onAddToGroupClick(dialog, player, group, v));
        } else {
            binding.groupName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.secondaryTextColor, null));
            binding.isCaptain.setVisibility(View.GONE);
            binding.groupIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));

            binding.getRoot().setOnClickListener(v -> onNotCaptainClick(group, dialog, v));
        }
    }

}
