/*
 * RecyclerView adapter for a game's guests. Each row shows the guest's name, the avatar of the
 * inviter looked up in the group, status styling, and up to two action buttons. The labels and
 * actions of these buttons depend on whether the viewer is the group captain, whether the viewer
 * invited the guest, and whether the game has started. Confirm and reject requests go straight to
 * CaptainRequests. Adding to the group and cancelling an invitation first pass through a
 * confirmation dialog built by the static helpers. The list is replaced through updateGuests,
 * which lets DiffUtil report the changed rows.
 */
package pt.captain.features.game.guests;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.PlayerGuestItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.diff.GuestDiffCallback;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.GuestViewHolder> {

    /**
     * The constructor copies the initial list. After updateGuests, the field refers to the
     * caller's own list object.
     */
    private List<Guest> guests = new ArrayList<>();

    /**
     * Compared with the group's captain and with each guest's inviter id to decide which buttons a
     * row shows.
     */
    private final String currentPlayerId;

    /**
     * Every bind and dialog calls get() directly, so these must run while the activity is still
     * alive.
     */
    private final WeakReference<CaptainActivity> activity;

    private final Game game;

    private final Group group;

    public GuestAdapter(WeakReference<CaptainActivity> activity, List<Guest> guests, Group group, Game game, String currentPlayerId) {
        this.activity = activity;
        this.game = game;
        this.guests.addAll(guests);
        this.group = group;
        this.currentPlayerId = currentPlayerId;
    }

    /**
     * Holds the generated binding so that onBindViewHolder can reach the row's views directly.
     */
    public static class GuestViewHolder extends RecyclerView.ViewHolder {

        private final PlayerGuestItemBinding binding;

        public GuestViewHolder(PlayerGuestItemBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
        }
    }

    /**
     * On confirmation, wraps the guest's phone number and name in a single-element participant
     * list. The phone numbers are normalised and joined into the comma-separated form that
     * addPlayers takes, along with the group and game ids. Cancel only dismisses the dialog.
     */
    public static void showAddToGroupDialog(WeakReference<CaptainActivity> activity, Game game, Guest guest, Group group) {
        var builder = new AlertDialog.Builder(activity.get());
        builder.setTitle(activity.get().getString(R.string.add_to_group));
        builder.setMessage(String.format(activity.get().getString(R.string.addToGroupMessage), guest.getName(), group.getName()));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> { // Yes button clicked
            var players = Collections.singletonList(new GameParticipant(guest.getPhone_number(), guest.getName(), null, null));
            CaptainRequests.addPlayers(activity, group.getId(), AppUtils.joinWithCommas(AppUtils.normalizePhoneNumbers(players)), null, game.getId()); // Add player to group
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Asks for confirmation before sending cancelGuest with the game and guest ids. Cancel only
     * dismisses the dialog.
     */
    public static void showCancelInvitationDialog(WeakReference<CaptainActivity> activity, Game game, Guest guest) {
        var builder = new AlertDialog.Builder(activity.get());
        builder.setTitle(activity.get().getString(R.string.guests_cancel_invitation));
        builder.setMessage(String.format(activity.get().getString(R.string.guests_cancel_invitation_confirm), guest.getName()));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> { // Yes button clicked
            CaptainRequests.cancelGuest(activity, game.getId(), guest.getId()); // Cancel invitation
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Confirm and reject send their request immediately, with no dialog in between.
     */
    private void onConfirmGuest(Guest guest, View view) {
        CaptainRequests.confirmGuest(activity, game.getId(), guest.getId());
    }

    private void onAddToGroupClick(Guest guest, View view) {
        showAddToGroupDialog(activity, game, guest, group);
    }

    private void onCancelInvitationClick(Guest guest, View view) {
        showCancelInvitationDialog(activity, game, guest);
    }

    private void onRejectClick(Guest guest, View view) {
        CaptainRequests.rejectGuest(activity, game.getId(), guest.getId());
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GuestViewHolder holder, int position) {
        // A null guest or a missing group returns before anything is set, so a recycled holder
        // keeps the content it last showed.
        var guest = guests.get(position);
        if (guest == null) {
            return;
        }
        if (this.group == null) {
            return;
        }
        // The inviter is resolved against the group, so it is null when the inviter id matches no
        // group player.
        var player = this.group.getPlayer(guest.getInviter_id());
        // An empty name leaves the previous text in place.
        if (guest.getName().length() > 0) {
            holder.binding.playerName.setText(guest.getName());
        }
        if (player != null && player.getAvatar() != null && player.getAvatar().length() > 0) {
            ImageLoader.loadCircleUrl(player.getAvatar(), holder.binding.playerIcon);
        }
        // Confirming is the default action for the approve button. The start-time check below may
        // replace it with add-to-group.
        holder.binding.approveButton.setOnClickListener(v -> onConfirmGuest(guest, v));
        // Grouping: captain AND (inviter unknown OR (inviter id set, not the viewer, AND status
        // not "1")). For a captain: another player's pending guest shows Approve, an accepted one
        // hides it, the captain's own guest hides it, and an inviter not in the group shows it
        // whatever the status. Non-captains never see it here.
        if (group.isCaptain(currentPlayerId) && (player == null || ((player.getId() != null) && (!player.getId().equals(currentPlayerId))) && (!guest.getStatus().equals("1")))) { // Only allow the guest marker to be approved
            holder.binding.approveButton.setText(R.string.approve);
            holder.binding.approveButton.setVisibility(Button.VISIBLE);
        } else {
            holder.binding.approveButton.setVisibility(Button.GONE);
        }
        // Once the game's start time has passed, a captain's approve button becomes add-to-group
        // and is shown whatever the outcome above and whatever the guest's status.
        if (DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow() && group.isCaptain(currentPlayerId)) {
            holder.binding.approveButton.setOnClickListener(v -> onAddToGroupClick(guest, v));
            holder.binding.approveButton.setText(activity.get().getString(R.string.add_to_group));
            holder.binding.approveButton.setVisibility(Button.VISIBLE);
        }
        // The inviter check comes first, so a captain who invited this guest gets Cancel
        // invitation rather than Reject. Everyone else who is not captain gets no button.
        if (player != null && player.getId() != null && player.getId().equals(currentPlayerId)) {
            holder.binding.rejectButton.setText(R.string.guests_cancel_invitation);
            holder.binding.rejectButton.setVisibility(Button.VISIBLE);
            holder.binding.rejectButton.setOnClickListener(v -> onCancelInvitationClick(guest, v));
        } else if (group.isCaptain(currentPlayerId)) {
            holder.binding.rejectButton.setText(R.string.reject);
            holder.binding.rejectButton.setVisibility(Button.VISIBLE);
            holder.binding.rejectButton.setOnClickListener(v -> onRejectClick(guest, v));
        } else {
            holder.binding.rejectButton.setVisibility(Button.GONE);
        }
        // "0" is pending, "1" accepted and "2" rejected. Each case sets the colours, icon tint and
        // strike-through it needs, because holders are reused. Any other status leaves the
        // previous styling. Strike-through is cleared by AND-ing with the flag's complement and
        // set by OR-ing it in.
        var status = guest.getStatus();
        switch (status) {
            case "0": // Pending
                if (player != null && player.getId() != null && player.getId().equals(currentPlayerId)) {
                    holder.binding.playerDetails.setText(R.string.guest_invited_by_you);
                } else {
                    // With an unknown inviter, an empty string fills the name slot.
                    holder.binding.playerDetails.setText(String.format(activity.get().getString(R.string.guest_invited_by), player != null ? player.getNameString() : ""));
                }
                holder.binding.playerName.setPaintFlags(holder.binding.playerName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.binding.playerDetails.setTextColor(MaterialColors.getColor(activity.get(), R.attr.primaryTextColor, null));
                holder.binding.playerName.setTextColor(MaterialColors.getColor(activity.get(), R.attr.primaryTextColor, null));
                holder.binding.playerIcon.clearColorFilter();
                holder.binding.playerPlusOne.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.plus_one_accent));
                break;
            case "1": // Accepted
                holder.binding.playerName.setPaintFlags(holder.binding.playerName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.binding.playerName.setTextColor(MaterialColors.getColor(activity.get(), R.attr.greenColor, null));
                holder.binding.playerDetails.setText(R.string.guests_accepted_by_captain);
                holder.binding.playerDetails.setTextColor(MaterialColors.getColor(activity.get(), R.attr.greenColor, null));
                holder.binding.playerIcon.setColorFilter(MaterialColors.getColor(activity.get(), R.attr.greenTransparentColor, null));
                holder.binding.playerPlusOne.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.plus_one_accepted));
                break;
            case "2": // Rejected
                holder.binding.playerDetails.setText(R.string.guests_rejected_by_captain);
                holder.binding.playerDetails.setTextColor(MaterialColors.getColor(activity.get(), R.attr.secondaryTextColor, null));
                holder.binding.playerName.setPaintFlags(holder.binding.playerName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.binding.playerName.setTextColor(MaterialColors.getColor(activity.get(), R.attr.secondaryTextColor, null));
                holder.binding.playerIcon.setColorFilter(MaterialColors.getColor(activity.get(), R.attr.transparentGreyColor, null));
                holder.binding.playerPlusOne.setImageDrawable(ContextCompat.getDrawable(activity.get(), R.drawable.plus_one_rejected));
                break;
        }
    }

    @NonNull
    @Override
    public GuestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters only. RecyclerView attaches the row itself,
        // hence false.
        var view = PlayerGuestItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GuestAdapter.GuestViewHolder(view);
    }

    public void updateGuests(List<Guest> newGuests) {
        // The diff must compare the old list with the new one before the field is swapped.
        // Dispatching after the swap means that rebinds triggered by the notifications read the
        // new list.
        var diffResult = DiffUtil.calculateDiff(new GuestDiffCallback(this.guests, newGuests));

        this.guests = newGuests;
        diffResult.dispatchUpdatesTo(this);
    }
}
