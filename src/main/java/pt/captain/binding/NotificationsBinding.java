/*
 * Provides typed fields for the views of the activity_notifications layout, rooted in a
 * CoordinatorLayout. The inflate overloads build the layout and pass it to bind. bind checks six
 * views, including the notifications switch and the nested scroll view, in a fixed order and casts
 * the root after the appbar is found. It returns a new instance, or throws a NullPointerException
 * naming the first missing ID. The public fields expose the switch, the empty-state text, the list
 * and the toolbar.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import pt.captain.android.R;

public final class NotificationsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwitchMaterial actionNotificationsGeneral;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private NotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwitchMaterial actionNotificationsGeneral, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyView,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionNotificationsGeneral = actionNotificationsGeneral;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the caller receives a detached root that has no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only shapes the root's layout parameters. The addView call below is
    // the only place the view is attached, so attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress. A break therefore carries the absent
    // view's ID to the message, and no later lookup runs.
    missingId: {
      id = R.id.action_notifications_general;
      // The switch is checked first, so a missing action_notifications_general is reported ahead
      // of any other gap. A view under that ID that is not a SwitchMaterial throws
      // ClassCastException here.
      SwitchMaterial actionNotificationsGeneral = rootView.findViewById(id);
      if (actionNotificationsGeneral == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a CoordinatorLayout. It runs only after
      // the switch and the appbar have been found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // nested_scroll_view must exist for binding to succeed. It is checked between empty_view and
      // recyclerView.
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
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

      return new NotificationsBinding((CoordinatorLayout) rootView, actionNotificationsGeneral,
          appbar, coordinatorLayout, emptyView, nestedScrollView, recyclerView, toolbar);
    }
    // For example, if every view but recyclerView is found, id is R.id.recyclerView here. The
    // message then names that ID in the form package:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
