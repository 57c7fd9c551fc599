/*
 * Binds one row of the team picker, showing a player's icon, captain marker, name, team name and a
 * team spinner, to typed fields. inflate takes a parent and passes the inflated root to bind,
 * which checks each required id and throws a NullPointerException naming the first one missing.
 * Only the three-argument inflate is offered, so each call chooses a parent and whether to attach.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.captain.android.R;
import pt.captain.utils.extra.OnItemClickSpinner;

/**
 * Each row gets its own binding; the fields hold that row's views only.
 */
public final class TeamPickerItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final ImageView playerIsCaptain;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final TextView teamName;

  /**
   * The spinner is the project's OnItemClickSpinner type, so the view under team_spinner must be
   * that class or the cast in bind fails.
   */
  @NonNull
  public final OnItemClickSpinner teamSpinner;

  /**
   * Private so that bind is the only caller, and it passes the root twice, as rootView and as
   * layout.
   */
  private TeamPickerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull LinearLayout nameLayout, @NonNull ImageView playerIcon,
      @NonNull ImageView playerIsCaptain, @NonNull TextView playerName,
      @NonNull TextView teamName, @NonNull OnItemClickSpinner teamSpinner) {
    this.rootView = rootView;
    this.playerIcon = playerIcon;
    this.playerIsCaptain = playerIsCaptain;
    this.playerName = playerName;
    this.teamName = teamName;
    this.teamSpinner = teamSpinner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static TeamPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the row's own root rather than the parent, while
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.team_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamPickerItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException ahead of every id check.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // Lookups run in this order, and the first null result is the one reported.
      id = R.id.name_layout;
      LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.player_icon;
      ImageView playerIcon = (ImageView) rootView.findViewById(id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.player_is_captain;
      ImageView playerIsCaptain = (ImageView) rootView.findViewById(id);
      if (playerIsCaptain == null) {
        break missingId;
      }

      id = R.id.player_name;
      TextView playerName = (TextView) rootView.findViewById(id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView teamName = (TextView) rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.team_spinner;
      OnItemClickSpinner teamSpinner = (OnItemClickSpinner) rootView.findViewById(id);
      if (teamSpinner == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new TeamPickerItemBinding((LinearLayout) rootView, rootView_, nameLayout, playerIcon,
          playerIsCaptain, playerName, teamName, teamSpinner);
    }
    // Example: if team_name is absent, id still holds R.id.team_name, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
