/*
 * Binds one player row of a group's member list and opens an action dialog when another player's
 * row is tapped. bind fills the row from the Player, marks captain and unregistered states, and
 * wires the row tap to onPlayerClicked. onPlayerClicked skips the current player's own row and
 * tells showPlayerMenu whether the current player captains the group. The dialog's actions open
 * the player's profile, hand a contact to the system contacts app, or post NamedFlag and
 * RemovePlayerEvent on the application event bus. Every action reaches the activity through the
 * weak reference the holder was built with.
 */
package pt.captain.features.groupdetails;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.PlayerItemBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.entities.event.NamedFlag;
import pt.captain.entities.event.RemovePlayerEvent;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.ImageLoader;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

  private final PlayerItemBinding binding;
  /**
   * A weak reference does not by itself keep the activity reachable; every use here calls get() on
   * it.
   */
  private final WeakReference<CaptainActivity> activityRef;

  public PlayerViewHolder(PlayerItemBinding binding, WeakReference<CaptainActivity> activityReference) {
    super(binding.getRootView());

    this.binding = binding;
    this.activityRef = activityReference;
  }

  /**
   * Open-profile is wired for every player, update-contact only for players with an id, and
   * captain and remove only when captain is true and the player has an id. The captain action
   * stays hidden if that player already captains the group. The name is shown in the header and
   * passed on in RemovePlayerEvent.
   */
  private void showPlayerMenu(WeakReference<CaptainActivity> activityReference, boolean captain, Player player, Group group, String name) {

    View v = activityReference.get().getLayoutInflater().inflate(R.layout.player_context, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(activityReference.get());
    builder.setView(v);

    // The dialog is created before the listeners are set because each listener captures it in
    // order to dismiss it after acting.
    AlertDialog dialog = builder.create();

    dialog.setCancelable(true);

    TextView nameView = v.findViewById(R.id.player_name);
    ImageView imageView = v.findViewById(R.id.player_icon);

    TextView openProfile = v.findViewById(R.id.action_open_profile);
    TextView updateContact = v.findViewById(R.id.action_update_contact);
    TextView captainify = v.findViewById(R.id.action_captain);
    TextView remove = v.findViewById(R.id.action_remove);

    nameView.setText(name);
    if (player != null && player.getAvatar() != null)
      ImageLoader.loadUrl(player.getAvatar(), imageView);

    if (player != null && player.getId() != null) {
      updateContact.setVisibility(View.VISIBLE);
      updateContact.setOnClickListener((view) -> onSaveContactClicked(player, dialog, view));
    }

    openProfile.setOnClickListener(view -> {
      // Without a player id, tapping open-profile only dismisses the dialog.
      if (player != null && player.getId() != null)
        ((CaptainApp) activityReference.get().getApplication()).openPlayerProfile(activityReference, player.getId(), group.getId(), null);
      if (dialog.isShowing()) dialog.dismiss();
    });

    if (captain && player != null && player.getId() != null) {
      if (!group.isCaptain(player.getId())) {

        captainify.setVisibility(View.VISIBLE);
        captainify.setOnClickListener(view -> {
          ((CaptainApp) activityReference.get().getApplication()).getEventBus().post(new NamedFlag(player.getId(), true));
          if (dialog.isShowing()) dialog.dismiss();
        });
      }

      remove.setVisibility(View.VISIBLE);
      remove.setOnClickListener(view -> {
        ((CaptainApp) activityReference.get().getApplication()).getEventBus().post(new RemovePlayerEvent(player.getId(), name));
        if (dialog.isShowing()) dialog.dismiss();
      });

    }

    dialog.show();
  }

  private void saveToContacts(Player player) {

    // The name extra prefers getName, falls back to getUsernameString, and is left out when both
    // are null; the phone extra is always set.
    Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
    intent.setType("vnd.android.cursor.item/contact");

    if (player.getName() != null) intent.putExtra("name", player.getName());
    else if (player.getUsername() != null)
      intent.putExtra("name", player.getUsernameString());

    intent.putExtra("phone", player.getPhone_number());

    // The contacts screen is not started once the activity is finishing.
    if (activityRef != null && !activityRef.get().isFinishing()) activityRef.get().startActivity(intent);

  }

  private void onPlayerClicked(Group group, Player player, View view) {

    // Rows bound without a group, and the current player's own row, never open the menu. The
    // dialog header reuses the text bind put in playerName, which can be a phone number.
    if (group != null && !activityRef.get().getCurrentPlayer().getId().equals(player.getId())) {
      showPlayerMenu(activityRef, group.isCaptain(activityRef.get().getCurrentPlayer().getId()), player, group, binding.playerName.getText().toString());
    }
  }

  private void onNotRegisteredClicked(View view) {
    AppUtils.shareAppLink(activityRef.get());
  }

  private void onSaveContactClicked(Player player, AlertDialog dialog, View view) {
    saveToContacts(player);
    if (dialog.isShowing()) dialog.dismiss();
  }

  /**
   * A null player leaves the row exactly as the previous bind left it. Because holders are
   * recycled, the captain badge, icon tint and invite button are set in both directions below.
   */
  public void bind(Player player, Group group) {

    if (player != null) {

      // A nonempty username or name wins: the name becomes the title and the phone number the
      // second line. Otherwise a nonempty phone number becomes the title and the second line is
      // hidden.
      if ((player.getUsername() != null && player.getUsername().length() > 0) || (player.getName() != null && player.getName().length() > 0)) {
        binding.playerName.setText(player.getNameString());
        binding.playerId.setVisibility(View.VISIBLE);
        binding.playerId.setText(player.getPhoneNumberString());
      } else if (player.getPhone_number().length() > 0) {
        binding.playerName.setText(player.getPhoneNumberString());
        binding.playerId.setVisibility(View.GONE);
      }

      // Without an avatar, a bundled drawable replaces whatever image the recycled row held.
      if (player.getAvatar() != null)
        ImageLoader.loadUrl(player.getAvatar(), binding.playerIcon);
      else
        binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_red));

      if (group != null && group.isCaptain(player.getId())) binding.playerIsCaptain.setVisibility(View.VISIBLE);
      else binding.playerIsCaptain.setVisibility(View.GONE);

      // The listener captures this call's player and group, replacing any listener set by an
      // earlier bind.
      itemView.setOnClickListener((view) -> onPlayerClicked(group, player, view));

      // A null id marks an unregistered player: icon and badge are tinted with the theme's
      // transparentGreyColor, the second line reads not_registered, and the invite button shares
      // the app link.
      if (player.getId() == null) {
        binding.playerIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));
        binding.playerIsCaptain.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));
        binding.playerId.setText(R.string.not_registered);
        binding.playerId.setVisibility(View.VISIBLE);

        binding.inviteButton.setVisibility(View.VISIBLE);
        binding.inviteButton.setOnClickListener((view) -> onNotRegisteredClicked(view));

      } else {
        // Registered players clear the tint so a recycled row loses the grey left by an
        // unregistered player.
        binding.playerIcon.setColorFilter(null);
        binding.playerIsCaptain.setColorFilter(null);
        binding.inviteButton.setVisibility(View.GONE);
        binding.inviteButton.setVisibility(View.GONE);
      }

    }

  }

}
