/*
 * Exposes the player tab's controls as typed fields: an icon, editable name and username fields
 * with their reset and save text controls, and a tab strip with a pager. inflate creates the
 * coordinator-rooted layout and passes it to bind. bind casts the root first, then checks eleven
 * ids in a fixed order and throws on the first one missing. name_layout and username_layout must
 * be present for bind to succeed, as must every view held in a field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import pt.captain.android.R;

public final class PlayerTabBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final EditText playerName;

  @NonNull
  public final EditText playerUsername;

  @NonNull
  public final TextView resetName;

  @NonNull
  public final TextView resetUsername;

  @NonNull
  public final TextView saveName;

  @NonNull
  public final TextView saveUsername;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the one place a binding is created, and bind calls it only once every
   * lookup has returned non-null.
   */
  private PlayerTabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout nameLayout,
      @NonNull ImageView playerIcon, @NonNull EditText playerName,
      @NonNull EditText playerUsername, @NonNull TextView resetName,
      @NonNull TextView resetUsername, @NonNull TextView saveName,
      @NonNull TextView saveUsername, @NonNull TabLayout tabs, @NonNull LinearLayout usernameLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
    this.playerUsername = playerUsername;
    this.resetName = resetName;
    this.resetUsername = resetUsername;
    this.saveName = saveName;
    this.saveUsername = saveUsername;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so attaching stays under the caller's control; with attachToParent true,
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_main_tab_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      // The root cast comes before every lookup, so a root that is not a CoordinatorLayout fails
      // with ClassCastException before any id is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Order matters for the error message: with name_layout and player_icon both absent, the
      // exception names name_layout.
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

      id = R.id.player_name;
      // The cast assumes player_name is an EditText; a plain TextView carrying this id would throw
      // ClassCastException rather than report a missing view.
      EditText playerName = (EditText) rootView.findViewById(id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.player_username;
      EditText playerUsername = (EditText) rootView.findViewById(id);
      if (playerUsername == null) {
        break missingId;
      }

      id = R.id.reset_name;
      TextView resetName = (TextView) rootView.findViewById(id);
      if (resetName == null) {
        break missingId;
      }

      id = R.id.reset_username;
      TextView resetUsername = (TextView) rootView.findViewById(id);
      if (resetUsername == null) {
        break missingId;
      }

      id = R.id.save_name;
      TextView saveName = (TextView) rootView.findViewById(id);
      if (saveName == null) {
        break missingId;
      }

      id = R.id.save_username;
      TextView saveUsername = (TextView) rootView.findViewById(id);
      if (saveUsername == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.username_layout;
      // username_layout is checked like the exposed views, so a layout without it cannot be bound.
      LinearLayout usernameLayout = (LinearLayout) rootView.findViewById(id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new PlayerTabBinding((CoordinatorLayout) rootView, coordinator, nameLayout, playerIcon,
          playerName, playerUsername, resetName, resetUsername, saveName, saveUsername, tabs,
          usernameLayout, viewPager);
    }
    // For example, a layout lacking the pager reaches here with id equal to R.id.viewpager, after
    // all ten earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
