/*
 * Holds typed references into the notifications tab layout: the swipe-to-refresh root, a list and
 * a text view for the empty state. A caller either builds the layout through inflate, which hands
 * the new root to bind, or binds a tree it already has. Both routes end in bind, which throws
 * rather than return a binding with a missing view.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pt.captain.android.R;

public final class NotificationsTabBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private NotificationsTabBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached, and attaching is a separate addView call, so the root
    // gets layout params from parent whenever parent is given, attached or not.
    View root = inflater.inflate(R.layout.activity_main_tab_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      id = R.id.empty_view;
      // findViewById searches the root and all its descendants, so the empty view may sit at any
      // depth under the refresh layout.
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new NotificationsTabBinding((SwipeRefreshLayout) rootView, emptyView, recyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
