/*
 * Holds typed references to the views of the edit-game layout so callers reach them without
 * repeated lookups. A caller either calls inflate, which builds the layout and hands its root to
 * bind, or calls bind on a root that already exists. bind looks up each required child in a fixed
 * order and throws with the resource name of the first one absent. Otherwise it builds the binding
 * through the private constructor. The root itself must be a CoordinatorLayout.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import pt.captain.android.R;

public final class ActivityEditGameBinding {
  /**
   * Private and reached through getRoot; it is the very view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView gameDay;

  @NonNull
  public final LinearLayout gameDayLayout;

  @NonNull
  public final TextView gameDeadline;

  @NonNull
  public final LinearLayout gameDeadlineLayout;

  @NonNull
  public final EditText gameName;

  @NonNull
  public final TextView maxPlayers;

  @NonNull
  public final TextView maxPlayersLabel;

  @NonNull
  public final ImageView maxPlayersMinus;

  @NonNull
  public final ImageView maxPlayersPlus;

  @NonNull
  public final TextView minPlayers;

  @NonNull
  public final ImageView minPlayersMinus;

  @NonNull
  public final ImageView minPlayersPlus;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView selectLocation;

  @NonNull
  public final LinearLayout selectLocationLayout;

  /**
   * Private so that instances come only from bind after every lookup has succeeded, which is why
   * none of the public fields can be null.
   */
  private ActivityEditGameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView closeIcon,
      @NonNull CoordinatorLayout main, @NonNull TextView gameDay,
      @NonNull LinearLayout gameDayLayout, @NonNull TextView gameDeadline,
      @NonNull LinearLayout gameDeadlineLayout, @NonNull EditText gameName,
      @NonNull TextView maxPlayers, @NonNull TextView maxPlayersLabel,
      @NonNull LinearLayout maxPlayersLayout, @NonNull ImageView maxPlayersMinus,
      @NonNull ImageView maxPlayersPlus, @NonNull TextView minPlayers,
      @NonNull LinearLayout minPlayersLayout, @NonNull ImageView minPlayersMinus,
      @NonNull ImageView minPlayersPlus, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView saveText, @NonNull TextView selectLocation,
      @NonNull LinearLayout selectLocationLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.gameDay = gameDay;
    this.gameDayLayout = gameDayLayout;
    this.gameDeadline = gameDeadline;
    this.gameDeadlineLayout = gameDeadlineLayout;
    this.gameName = gameName;
    this.maxPlayers = maxPlayers;
    this.maxPlayersLabel = maxPlayersLabel;
    this.maxPlayersMinus = maxPlayersMinus;
    this.maxPlayersPlus = maxPlayersPlus;
    this.minPlayers = minPlayers;
    this.minPlayersMinus = minPlayersMinus;
    this.minPlayersPlus = minPlayersPlus;
    this.saveText = saveText;
    this.selectLocation = selectLocation;
    this.selectLocationLayout = selectLocationLayout;
  }

  /**
   * For a binding made by inflate, this root has a parent only when attachToParent was true.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root is
   * detached and gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityEditGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, the inflater would return the parent instead
    // of the layout's root, and bind would then be handed the wrong view. Attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_edit_game, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all of its descendants, so each required view may sit at
   * any depth below it.
   */
  @NonNull
  public static ActivityEditGameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id always holds the identifier of the latest lookup, so breaking out of this labelled block
    // leaves the failed one in id for the message after it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      // The root doubles as main; this cast throws ClassCastException when the root is not a
      // CoordinatorLayout, before any later lookup runs.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      // For example, if game_day were absent, appbar and closeIcon would be found, id would become
      // R.id.game_day, the lookup would return null and control would jump to the throw with that
      // id.
      id = R.id.game_day;
      TextView gameDay = rootView.findViewById(id);
      if (gameDay == null) {
        break missingId;
      }

      id = R.id.game_day_layout;
      LinearLayout gameDayLayout = rootView.findViewById(id);
      if (gameDayLayout == null) {
        break missingId;
      }

      id = R.id.game_deadline;
      TextView gameDeadline = rootView.findViewById(id);
      if (gameDeadline == null) {
        break missingId;
      }

      id = R.id.game_deadline_layout;
      LinearLayout gameDeadlineLayout = rootView.findViewById(id);
      if (gameDeadlineLayout == null) {
        break missingId;
      }

      id = R.id.game_name;
      EditText gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.max_players;
      TextView maxPlayers = rootView.findViewById(id);
      if (maxPlayers == null) {
        break missingId;
      }

      id = R.id.max_players_label;
      TextView maxPlayersLabel = rootView.findViewById(id);
      if (maxPlayersLabel == null) {
        break missingId;
      }

      id = R.id.max_players_layout;
      LinearLayout maxPlayersLayout = rootView.findViewById(id);
      if (maxPlayersLayout == null) {
        break missingId;
      }

      id = R.id.max_players_minus;
      ImageView maxPlayersMinus = rootView.findViewById(id);
      if (maxPlayersMinus == null) {
        break missingId;
      }

      id = R.id.max_players_plus;
      ImageView maxPlayersPlus = rootView.findViewById(id);
      if (maxPlayersPlus == null) {
        break missingId;
      }

      id = R.id.min_players;
      TextView minPlayers = rootView.findViewById(id);
      if (minPlayers == null) {
        break missingId;
      }

      id = R.id.min_players_layout;
      LinearLayout minPlayersLayout = rootView.findViewById(id);
      if (minPlayersLayout == null) {
        break missingId;
      }

      id = R.id.min_players_minus;
      ImageView minPlayersMinus = rootView.findViewById(id);
      if (minPlayersMinus == null) {
        break missingId;
      }

      id = R.id.min_players_plus;
      ImageView minPlayersPlus = rootView.findViewById(id);
      if (minPlayersPlus == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.saveText;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.select_location;
      TextView selectLocation = rootView.findViewById(id);
      if (selectLocation == null) {
        break missingId;
      }

      id = R.id.select_location_layout;
      LinearLayout selectLocationLayout = rootView.findViewById(id);
      if (selectLocationLayout == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views.
      return new ActivityEditGameBinding((CoordinatorLayout) rootView, appbar, closeIcon, main,
          gameDay, gameDayLayout, gameDeadline, gameDeadlineLayout, gameName, maxPlayers,
          maxPlayersLabel, maxPlayersLayout, maxPlayersMinus, maxPlayersPlus, minPlayers,
          minPlayersLayout, minPlayersMinus, minPlayersPlus, nestedScrollView, saveText,
          selectLocation, selectLocationLayout);
    }
    // getResourceName yields the qualified name in package:type/entry form, so the message names
    // the missing view's id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; it signals a layout that
    // lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
