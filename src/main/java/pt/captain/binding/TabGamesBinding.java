/*
 * Binds the views of the tab_games layout, whose root must be a SwipeRefreshLayout. inflate builds
 * the layout and calls bind. bind requires an empty_view TextView and a recyclerView beneath the
 * root, then uses the root itself as the swipe refresh layout. A missing child ends bind with a
 * NullPointerException that names its ID.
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

public final class TabGamesBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as rootView, because bind fills it from the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private TabGamesBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public SwipeRefreshLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static TabGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so it never attaches the view. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tab_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabGamesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the two lookups, so a break leaves the ID that was not found.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root doubles as the swipe refresh layout. A root of another type throws
      // ClassCastException here, after both children are found.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new TabGamesBinding((SwipeRefreshLayout) rootView, emptyView, recyclerView,
          swipeRefreshLayout);
    }
    // For example, if empty_view is present but recyclerView is not, id is R.id.recyclerView and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
