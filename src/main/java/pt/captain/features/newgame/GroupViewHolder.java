/*
 * Renders one group row and decides what tapping it does. bind fills in the name, an avatar or
 * initials, a player count and captain styling. Captains get a click that opens the group through
 * CaptainApp and finishes the activity; other players get a dialog whose positive button opens the
 * group the same way. Every path reads the activity from the shared weak reference.
 */
package pt.captain.features.newgame;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GroupItemBinding;
import pt.captain.entities.Group;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.ImageLoader;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<CaptainActivity> activityRef;
    private final GroupItemBinding binding;

    public GroupViewHolder(final GroupItemBinding binding,
                           WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        this.activityRef = activityRef;
        this.binding = binding;
    }

    /**
     * Opens the chosen group using the row's own context, then finishes the hosting activity.
     */
    private void joinGroup(final Group group, View view) {
        ((CaptainApp) activityRef.get().getApplication())
                .openGroup(binding.container.getContext(), group.getId());
        activityRef.get().finish();
    }

    private void showNotCaptainDialog(final Group group, View view) {
        // The title joins the not_a_captain string with the group name, and cancel only dismisses
        // the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(R.string.not_a_captain) + group.getName());
        builder.setMessage(activityRef.get().getString(R.string.not_a_captain_new_gamemessage));
        builder.setPositiveButton(activityRef.get().getString(R.string.new_post),
                (dialog, which) -> createPlayerForGroup(group, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }


    /**
     * Runs from the dialog's positive button and opens the group with the activity as context
     * before finishing it.
     */
    private void createPlayerForGroup(Group group, DialogInterface dialog, int id) {
        ((CaptainApp) activityRef.get().getApplication())
                .openGroup(activityRef.get(), group.getId());

        activityRef.get().finish();

    }


    /**
     * Each check resets its views in both branches because holders are recycled, so a row never
     * keeps another group's avatar, count, color or click action.
     */
    public void bind(final Group group) {
        binding.groupName.setText(group.getName());

        if (group.getAvatar() != null && group.getAvatar().length() > 0) {
            binding.groupNameIcon.setVisibility(View.GONE);
            binding.groupNameIcon.setText(null);
            ImageLoader.loadUrl(group.getAvatar(), binding.groupIcon);
        } else {
            binding.groupNameIcon.setVisibility(View.VISIBLE);
            binding.groupNameIcon.setText(AppUtils.getInitials(group.getName()));
            // The bitmap, background and drawable are all cleared before the white circle goes in,
            // so nothing from a recycled row's avatar stays under the initials.
            binding.groupIcon.setImageBitmap(null);
            binding.groupIcon.setBackground(null);
            binding.groupIcon.setImageDrawable(null);
            binding.groupIcon.setImageDrawable(
                    ContextCompat.getDrawable(activityRef.get(), R.drawable.white_circle));
        }

        if (group.getPlayers() != null) {
            // Counts above one use the plural string, and one or zero use the singular string. For
            // example, three players format num_players with 3, and an empty list formats
            // num_player_singular with 0.
            if (group.getPlayers().size() > 1) {
                binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_players),
                        group.getPlayers().size()));
            } else {
                binding.groupDetail.setText(String.format(activityRef.get().getString(R.string.num_player_singular), group.getPlayers().size()));
            }
        } else {
            binding.groupDetail.setText(null);
        }

        // Requires the activity to still be referenced and to have a current player. The captain
        // test decides both the styling and the click action.
        if (group.isCaptain(activityRef.get().getCurrentPlayer().getId())) {
            binding.groupName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(),
                    R.attr.primaryTextColor, null));
            binding.isCaptain.setVisibility(View.VISIBLE);
            binding.groupIcon.setColorFilter(null);
            binding.container.setOnClickListener(view -> joinGroup(group, view));
        } else {
            binding.groupName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(),
                    R.attr.secondaryTextColor, null));
            binding.isCaptain.setVisibility(View.GONE);
            // Rows for groups the player does not captain are dimmed with a grey tint on the icon
            // and the secondary text color.
            binding.groupIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(),
                    R.attr.transparentGreyColor, null));
            binding.container.setOnClickListener(view -> showNotCaptainDialog(group, view));
        }
    }

}
