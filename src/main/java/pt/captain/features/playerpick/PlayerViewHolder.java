/*
 * Binds one player row in a RecyclerView list used to pick participants, and handles taps on that
 * row. bind fills in the name, the username or phone number, the logo and the avatar, and then
 * chooses one of three behaviours. A player whose id is in the group's player ids, or whose phone
 * number is in the game's guest list, is drawn as selected and only shows a toast when tapped. Any
 * other player is styled from its own selected flag and can be toggled. Toggling posts an
 * EntityFlag event to the application's event bus and flips Player.isSelected, so selection state
 * lives on the Player object rather than in the holder.
 */
package pt.captain.features.playerpick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.PlayerItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.Player;
import pt.captain.entities.event.EntityFlag;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.ImageLoader;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Group player ids, read once in the constructor. They stay null when no group is given, and
     * bind then treats nobody as already joined.
     */
    private List<String> playerIds;
    /**
     * Guest phone numbers, read once in the constructor. They stay null when no game is given, and
     * bind then skips the invited check.
     */
    private List<String> guestPhoneNumbers;

    private final PlayerItemBinding binding;

    /**
     * Held weakly so the holder does not keep the activity alive. toggleSelection checks get() for
     * null and for finishing before it posts anything.
     */
    private final WeakReference<CaptainActivity> activityRef;
    private final Group group;
    private final Game game;

    public PlayerViewHolder(PlayerItemBinding binding,
                     WeakReference<CaptainActivity> activity,
                     Group group,
                     Game game) {
        super(binding.getRootView());

        this.group = group;
        this.game = game;
        this.activityRef = activity;
        this.binding = binding;

        if(group!=null) {
            this.playerIds = group.getPlayerIds();
        }

        if(game!=null) {
            this.guestPhoneNumbers = game.getGuestPhoneNumbers();
        }
    }

    private void showAlreadyInGroupMessage(Player player, View v) {
        AppUtils.makeToast(activityRef, String.format(activityRef.get().getString(R.string.already_in_group), player.getName())).show();
    }

    private void showAlreadyInGuestMessage(Player player, View v) {
        AppUtils.makeToast(activityRef, String.format(activityRef.get().getString(R.string.already_in_group), player.getName())).show();
    }

    /**
     * Adds the player when unselected and removes them when selected. It posts an EntityFlag with
     * a GameParticipant built from the player's phone, name, avatar and username, flagged true to
     * add or false to remove.
     */
    private void toggleSelection(Player player, View v) {

        if (!player.isSelected()) {

            // While the activity is gone or finishing, the tap does nothing: no event is posted,
            // and neither the style nor the player's flag changes.
            if (activityRef.get()!=null && !activityRef.get().isFinishing()) {
                ((CaptainApp) activityRef.get().getApplication()).getEventBus().post(
                    new EntityFlag(
                            new GameParticipant(player.getPhone_number(), player.getNameString(), player.getAvatar(), player.getUsername()),
                            true
                    )
                );

                applySelectedStyle(binding);
                player.setSelected(true);
            }

        }
        else {

            if (activityRef.get()!=null && !activityRef.get().isFinishing()) {
                ((CaptainApp) activityRef.get().getApplication()).getEventBus().post(new EntityFlag(
                        new GameParticipant(player.getPhone_number(), player.getNameString(), player.getAvatar(), player.getUsername()),
                        false
                ));

                applyUnselectedStyle(binding);
                player.setSelected(false);
            }
        }
    }

    public void bind(Player player) {
        // Tags the row view with the phone number so the row can be matched to its player.
        itemView.setTag(player.getPhone_number());

        binding.playerName.setText(player.getNameString());

        binding.playerId.setVisibility(View.VISIBLE);
        // A null or empty username falls back to showing the phone number.
        if (player.getUsername()!=null && player.getUsername().length() > 0) {
            binding.playerId.setText(player.getUsernameString());
        }
        else {
            binding.playerId.setText(player.getPhoneNumberString());
        }


        // The logo appears only for players that have an id.
        if (player.getId()!=null) {
            binding.captainLogo.setVisibility(View.VISIBLE);
        }
        else {
            binding.captainLogo.setVisibility(View.GONE);
        }

        // A recycled row may still hold the previous player's avatar or tint. Clearing it and
        // setting the placeholder first means the old image never shows while the new one loads.
        binding.playerIcon.setImageDrawable(null);
        binding.playerIcon.setBackground(null);
        binding.playerIcon.setImageBitmap(null);
        binding.playerIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_accent));

        if (player.getAvatar()!=null && player.getAvatar().length() > 0) {
            ImageLoader.loadCircleUrl(player.getAvatar(), binding.playerIcon);
        }

        // Players already joined
        if (group!=null) {
            if (playerIds!=null) {
                if (playerIds.size() > 0) {
                    // Already-joined players are matched by id, not by phone number.
                    if (playerIds.contains(player.getId())) {
                        // player already in the group
                        applySelectedStyle(binding);
                        itemView.setOnClickListener(v1 -> showAlreadyInGroupMessage(player, v1));
                        // Returning here skips the toggle listener, so joined or invited rows
                        // cannot be deselected from this list.
                        return;
                    }
                }
            }
        }

        // Players already invited
        if (game!=null) {
            if (guestPhoneNumbers!=null) {
                if (guestPhoneNumbers.size() > 0) {
                    // Invited guests are matched by phone number, because the guest list holds
                    // numbers.
                    if (guestPhoneNumbers.contains(player.getPhone_number())) {
                        // player already in the guest list
                        applySelectedStyle(binding);
                        itemView.setOnClickListener(v1 -> showAlreadyInGuestMessage(player, v1));
                        return;
                    }
                }
            }
        }

        // Normal players, selected or not
        if (player.isSelected()) {
            applySelectedStyle(binding);
        }
        else {
            applyUnselectedStyle(binding);
        }

        // Binding again replaces any listener set for the row's previous player.
        itemView.setOnClickListener(v1 -> toggleSelection(player, v1));
    }

    public void refresh() {
        binding.getRootView().invalidate();
    }

    /**
     * Greys out the row: secondary text colour on both labels, plus a translucent grey filter over
     * the icon.
     */
    public void applySelectedStyle(PlayerItemBinding binding) {
        binding.playerName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.secondaryTextColor, null));
        binding.playerId.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.secondaryTextColor, null));
        binding.playerIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));
    }

    public void applyUnselectedStyle(PlayerItemBinding binding) {
        binding.playerName.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.primaryTextColor, null));
        binding.playerId.setTextColor(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.primaryTextColor, null));
        // Clearing the filter removes the grey tint added by applySelectedStyle.
        binding.playerIcon.setColorFilter(null);
    }
}
