/*
 * Exposes the views of the activity_new_game layout through final typed fields. inflate builds the
 * layout, optionally adds it to a parent, and delegates to bind. bind checks the required child
 * views in order, casts the root to CoordinatorLayout after the appbar is confirmed, and builds
 * the instance. When a required view is absent, bind throws a NullPointerException that names the
 * first missing ID.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class NewGameBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionNewGroup;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private NewGameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionNewGroup, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionNewGroup = actionNewGroup;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static NewGameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached view whose root gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Only the addView branch does, and that branch
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGameBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id takes the ID being searched for, so a break leaves the failing ID
    // ready for the message after this block.
    missingId: {
      // action_new_group comes first, so if it is absent it is the ID reported, whatever else is
      // missing.
      id = R.id.action_new_group;
      LinearLayout actionNewGroup = rootView.findViewById(id);
      if (actionNewGroup == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, once both earlier
      // lookups have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      // In this layout, empty_view must be a TextView. A view of another class under that ID makes
      // this assignment throw ClassCastException rather than reach the null check.
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new NewGameBinding((CoordinatorLayout) rootView, actionNewGroup, appbar,
          coordinatorLayout, emptyView, recyclerView, toolbar);
    }
    // For example, if action_new_group and appbar are found but empty_view is not, id is
    // R.id.empty_view and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
