/*
 * Binds the views of the activity_group layout to typed final fields. It follows the same path as
 * the game binding: inflate produces the root and calls bind, and bind searches a
 * CoordinatorLayout root for each required id in turn. It then either builds the holder or throws
 * a NullPointerException that names the first id it could not find.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class GroupBinding {
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final ImageView backdrop;

    public final RecyclerView chat;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final FrameLayout container;

    public final TextView emptyView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final MaterialToolbar toolbarGroup;

    /**
     * Private, so only bind builds a holder. The argument order in bind's final call must match
     * these parameters, since several share a supertype.
     */
    private GroupBinding(CoordinatorLayout rootView, AppBarLayout appBar,
            ImageView backdrop,
            RecyclerView chat, CollapsingToolbarLayout collapsingToolbar,
            FrameLayout container, CoordinatorLayout contentScroll, TextView emptyView,
            SwipeRefreshLayout swipeRefreshLayout,
            MaterialToolbar toolbarGroup) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backdrop = backdrop;
        this.chat = chat;
        this.collapsingToolbar = collapsingToolbar;
        this.container = container;
        this.emptyView = emptyView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbarGroup = toolbarGroup;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static GroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the layout root comes back; a given parent still
        // supplies its layout params, and attaching then needs that parent to be non-null.
        View root = inflater.inflate(R.layout.activity_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupBinding bind(View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Each null lookup breaks out of this block with id left at the failed id. Only a full
        // pass returns a holder.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.backdrop;
            ImageView backdrop = rootView.findViewById(id);
            if (backdrop == null) {
                break missingId;
            }

            id = R.id.chat;
            RecyclerView chat = rootView.findViewById(id);
            if (chat == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // This id is read from com.karumi.dexter's R class, not the app's, so the search for
            // container uses that class's value.
            id = com.karumi.dexter.R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The root doubles as contentScroll. The cast throws a ClassCastException if
            // activity_group's root is not a CoordinatorLayout, and id is not updated because
            // nothing is searched.
            CoordinatorLayout contentScroll = (CoordinatorLayout) rootView;

            id = R.id.empty_view;
            TextView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_group;
            MaterialToolbar toolbarGroup = rootView.findViewById(id);
            if (toolbarGroup == null) {
                break missingId;
            }

            return new GroupBinding((CoordinatorLayout) rootView, appBar, backdrop, chat,
                    collapsingToolbar, container, contentScroll, emptyView, swipeRefreshLayout,
                    toolbarGroup);
        }
        // Only a break reaches this point, so id names the first missing view, for example one
        // ending in id/empty_view when only empty_view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
