/*
 * Binds the games tab layout to typed fields, so callers reach its refresh root, list and
 * empty-state text without their own lookups. inflate creates the layout and passes the root to
 * bind. bind finds each required child in a fixed order and either returns a complete binding or
 * throws a NullPointerException naming the first id it could not find.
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

public final class GamesTabBinding {
  /**
   * Top-level view of the layout; bind stores the same object here and in swipeRefresh, so the two
   * fields always hold one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView gamesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private GamesTabBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView emptyView,
      @NonNull RecyclerView gamesRecyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.gamesRecyclerView = gamesRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // parent without adding it. The add below happens only on request, and then parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main_tab_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.gamesRecyclerView;
      RecyclerView gamesRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (gamesRecyclerView == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new GamesTabBinding((SwipeRefreshLayout) rootView, emptyView, gamesRecyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
