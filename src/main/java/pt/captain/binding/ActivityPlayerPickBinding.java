/*
 * Binds the contact-picking layout to typed fields, covering the list, the strip of added
 * contacts, the empty and no-permission views and the buttons. inflate builds the layout and hands
 * its root to bind, which checks each required id in turn and creates the binding only when none
 * is missing. A missing id is turned into a NullPointerException that carries its resource name,
 * so every field of a returned binding is non-null.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.captain.android.R;

/**
 * Instances are immutable; each field is assigned once from bind's results.
 */
public final class ActivityPlayerPickBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout addedContacts;

  @NonNull
  public final LinearLayout addedContactsLayout;

  @NonNull
  public final TextView emptyView;

  /**
   * Required like the rest: a layout without a view of this id cannot be bound at all.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout noPermissionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spacing;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so instances come only from bind, after each argument has been found.
   */
  private ActivityPlayerPickBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button actionButton, @NonNull LinearLayout addedContacts,
      @NonNull LinearLayout addedContactsLayout, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout layout, @NonNull TextView emptyView,
      @NonNull FloatingActionButton fab, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout nestedScrollView, @NonNull LinearLayout noPermissionLayout,
      @NonNull RecyclerView recyclerView, @NonNull Space spacing,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.addedContacts = addedContacts;
    this.addedContactsLayout = addedContactsLayout;
    this.emptyView = emptyView;
    this.fab = fab;
    this.horizontalScrollView = horizontalScrollView;
    this.noPermissionLayout = noPermissionLayout;
    this.recyclerView = recyclerView;
    this.spacing = spacing;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result has no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs; the
    // parent only shapes layout params, and attaching happens below if asked for.
    View root = inflater.inflate(R.layout.activity_player_pick, parent, false);
    // A true flag with a null parent throws here, so callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerPickBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Order matters only for reporting: the first null lookup in this sequence is the id named
      // in the exception.
      id = R.id.action_button;
      Button actionButton = (Button) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.added_contacts;
      LinearLayout addedContacts = (LinearLayout) rootView.findViewById(id);
      if (addedContacts == null) {
        break missingId;
      }

      id = R.id.added_contacts_layout;
      LinearLayout addedContactsLayout = (LinearLayout) rootView.findViewById(id);
      if (addedContactsLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView =
          (HorizontalScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // The id nested_scroll_view must resolve to a LinearLayout here; a scroll view under that id
      // would fail the cast.
      LinearLayout nestedScrollView = (LinearLayout) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_permission_layout;
      LinearLayout noPermissionLayout = (LinearLayout) rootView.findViewById(id);
      if (noPermissionLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spacing;
      Space spacing = (Space) rootView.findViewById(id);
      if (spacing == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every check above has passed.
      return new ActivityPlayerPickBinding((CoordinatorLayout) rootView, actionButton, addedContacts,
          addedContactsLayout, appbar, layout, emptyView, fab, horizontalScrollView,
          nestedScrollView, noPermissionLayout, recyclerView, spacing, toolbar);
    }
    // Example: if fab is absent, id still holds R.id.fab, and the message names that resource,
    // such as package:id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
