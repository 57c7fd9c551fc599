/*
 * Renders one row of a game's reply list, for a registered or unregistered Player or for a Guest.
 * The row shows the 1-based position and, in some modes, green or grey colours depending on
 * whether the row falls within the game's minimum player count. It also shows a details line, a
 * captain or plus-one badge, and an avatar or a placeholder coloured by answer mode. Theme colours
 * and the current player are resolved once at construction. bind refreshes the game and modes each
 * time, so click handlers created there use the latest game. Clicks open the player's profile
 * through CaptainApp, with the guest attached for guest rows.
 */
package pt.captain.features.game.players;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.PlayerReplyItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

    private final PlayerReplyItemBinding binding;
    private final WeakReference<CaptainActivity> activity;
    private final List<Object> items;
    private final Group group;
    private Game game;
    private String answerMode;

    private String roleMode;

    /**
     * Captured once from the activity. Guest rows compare their inviter's id with it to show
     * "invited by you".
     */
    @NonNull
    private final Player currentPlayer;
    private final int greenTransparentColor;
    private final int secondaryTransparentColor;
    private final int greenColor;
    private final int secondaryColor;

    /**
     * Requires the activity to be alive. The four theme colours are resolved once here, and every
     * later bind reuses them.
     */
    public PlayerViewHolder(PlayerReplyItemBinding playerReplyItemBinding,
                            WeakReference<CaptainActivity> activity,
                            List<Object> items,
                            Game game,
                            Group group,
                            String answerMode,
                            String roleMode) {
        super(playerReplyItemBinding.getRootView());
        this.binding = playerReplyItemBinding;
        this.activity = activity;
        this.items = items;
        this.group = group;
        this.game = game;
        this.answerMode = answerMode;
        this.roleMode = roleMode;
        this.greenTransparentColor = MaterialColors.getColor(activity.get(), R.attr.greenTransparentColor, null);
        this.secondaryTransparentColor = MaterialColors.getColor(activity.get(), R.attr.secondaryTransparentColor, null);
        this.greenColor = MaterialColors.getColor(activity.get(), R.attr.greenColor, null);
        this.secondaryColor = MaterialColors.getColor(activity.get(), R.attr.secondaryColor, null);
        this.currentPlayer = activity.get().getCurrentPlayer();
    }

    /**
     * Opens the profile of a registered player within the game's group, with no guest attached.
     */
    private void onPlayerClick(Player item, View v) {
        ((CaptainApp) activity.get().getApplication()).openPlayerProfile(activity, item.getId(), game.getGroup_id(), null);
    }

    /**
     * Opens the inviter's profile and passes along the guest that was clicked.
     */
    private void onGuestClick(Player item, Guest guest, View v) {
        ((CaptainApp) activity.get().getApplication()).openPlayerProfile(activity, item.getId(), game.getGroup_id(), guest);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(@NonNull Object itemData, int position, Game game, String answerMode, String roleMode) {
        this.game = game;
        this.answerMode = answerMode;
        this.roleMode = roleMode;
        Player playerItem = null;
        Guest guestItem = null;

        if (itemData instanceof Player) {
            playerItem = (Player) itemData;
        } else {
            guestItem = (Guest) itemData;
        }

        // Set player position
        binding.playerReplyNumber.setText(String.format(Locale.ENGLISH, "%d", position + 1));

        // Applies only when answerMode is "2" or roleMode is "1". With min_players "10", position
        // 9 shows 10 and is green, while position 10 shows 11 and is grey. min_players must parse
        // as an int. In other modes, colours from the previous bind stay on the reused holder.
        if (this.answerMode.equals("2") || roleMode.equals("1")) {
            // Mark as confirmed
            if (position + 1 <= Integer.parseInt(game.getMin_players())) {
                binding.playerReplyNumber.setTextColor(greenColor);
                binding.playerName.setTextColor(greenColor);
                binding.playerDetails.setTextColor(greenColor);
                binding.playerIcon.setColorFilter(greenTransparentColor, PorterDuff.Mode.SRC_ATOP);
            } else { // Exceding players
                binding.playerReplyNumber.setTextColor(secondaryColor);
                binding.playerName.setTextColor(secondaryColor);
                binding.playerDetails.setTextColor(secondaryColor);
                binding.playerIcon.setColorFilter(secondaryTransparentColor);
            }
        }

        String imageUrl;
        if (playerItem != null) {
            // A player without an id is shown as not registered. It gets no avatar, badge or click
            // handler from this branch.
            if (playerItem.getId() == null) {
                binding.playerName.setText(playerItem.getNameString());
                binding.playerIsCaptain.setVisibility(ImageView.GONE);
                binding.getRootView().setOnClickListener(null);
                binding.playerIcon.setColorFilter(MaterialColors.getColor(activity.get(), R.attr.transparentGreyColor, null));
                binding.playerDetails.setText(activity.get().getString(R.string.not_registered));
            } else {
                // The timestamp comes from the game's own record for this player, not from the
                // list item. When it is present, it is shown as relative time. Otherwise the text
                // depends on the mode: "1" gives not responded, "2" and "3" give no date, and any
                // other mode keeps the previous text.
                if (game.getPlayer(playerItem.getId()) != null && game.getPlayer(playerItem.getId()).getUpdated_at() != null && game.getPlayer(playerItem.getId()).getUpdated_at().length() > 0) {
                    binding.playerDetails.setText(String.format("%s %s", activity.get().getString(R.string.going_answer_updatedat_user), DateTimeUtils.getRelativeTime(activity, DateTimeUtils.toMillis(game.getPlayer(playerItem.getId()).getUpdated_at()))));
                } else {
                    if (this.answerMode.equals("1")) {
                        binding.playerDetails.setText(activity.get().getString(R.string.not_responded));
                    } else if (this.answerMode.equals("2") || this.answerMode.equals("3")) {
                        binding.playerDetails.setText(activity.get().getString(R.string.going_answer_no_date));
                    }
                }

                // A null or empty name keeps whatever text the reused holder had.
                if (playerItem.getNameString() != null && playerItem.getNameString().length() > 0) {
                    binding.playerName.setText(playerItem.getNameString());
                }
                if (group.isCaptain(playerItem.getId())) {
                    // Set as captain
                    binding.playerIsCaptain.setVisibility(ImageView.VISIBLE);
                } else {
                    binding.playerIsCaptain.setVisibility(ImageView.GONE);
                }
                // The logo is restored even when the badge is hidden, because a holder last bound
                // to a guest carries the plus-one drawable.
                binding.playerIsCaptain.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.logo_round));
                // Without an avatar, the placeholder circle is grey for mode "1", green for "2"
                // and red for "3". Any other mode leaves the previous icon.
                if (playerItem.getAvatar() != null && playerItem.getAvatar().length() > 0) {
                    imageUrl = playerItem.getAvatar();
                    ImageLoader.loadUrl(imageUrl, binding.playerIcon);
                } else {
                    switch (answerMode) {
                        case "1":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_grey));
                            break;

                        case "2":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_green));
                            break;

                        case "3":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_red));
                            break;
                    }
                }
                // The lambda needs an effectively final copy of the player item, since playerItem
                // is reassigned above.
                Player finalPlayerItem = playerItem;
                binding.getRootView().setOnClickListener(v -> onPlayerClick(finalPlayerItem, v));
            }
        } else if (guestItem != null) {
            if (guestItem.getName().length() > 0) {
                binding.playerName.setText(guestItem.getName());
            }

            // Guest rows always show the badge, switched to the plus-one icon.
            binding.playerIsCaptain.setVisibility(ImageView.VISIBLE);
            binding.playerIsCaptain.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.plus_one_accent));

            // The inviter is looked up among the game's players, and its id is dereferenced
            // without a null check.
            Player player = game.getPlayer(guestItem.getInviter_id());
            if (player != null) {
                if (!player.getId().equals(currentPlayer.getId())) {
                    binding.playerDetails.setText(String.format(activity.get().getString(R.string.guest_invited_by), player.getNameString()));
                } else {
                    binding.playerDetails.setText(activity.get().getString(R.string.guest_invited_by_you));
                }
                Guest finalGuest = guestItem;
                // A click opens the inviter's profile with this guest attached, not a profile of
                // the guest.
                binding.getRootView().setOnClickListener(v -> onGuestClick(player, finalGuest, v));

                if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                    imageUrl = player.getAvatar();
                    ImageLoader.loadUrl(imageUrl, binding.playerIcon);
                } else {
                    switch (answerMode) {
                        case "1":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_grey));
                            break;

                        case "2":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_green));
                            break;

                        case "3":
                            binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_red));
                            break;
                    }
                }
            } else {
                // With an unknown inviter, a generic player label is used and the click handler is
                // cleared.
                binding.getRootView().setOnClickListener(null);
                binding.playerDetails.setText(String.format(activity.get().getString(R.string.guest_invited_by), activity.get().getString(R.string.playerTile)));
                // No avatar is loaded in this case, so only the answer-mode placeholder is set.
                switch (answerMode) {
                    case "1":
                        binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_grey));
                        break;

                    case "2":
                        binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_green));
                        break;

                    case "3":
                        binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_red));
                        break;
                }
            }
        }
    }
}
