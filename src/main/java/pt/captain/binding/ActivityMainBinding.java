/*
 * Binds the main screen: a CoordinatorLayout root with a toolbar, a bottom navigation bar, a
 * ViewPager2, a bottom sheet and two action rows. The inflate overloads inflate activity_main and
 * delegate to bind. bind verifies every required ID in a fixed order, builds the binding only when
 * all are present, and otherwise throws a NullPointerException naming the first missing ID. All
 * fields are final and set once.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import pt.captain.android.R;

public final class ActivityMainBinding {
    /**
     * Read through getRootView; its type matches bind's cast of the root to CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout actionNewGame;
    @NonNull
    public final LinearLayout actionNewGroup;
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind with views already checked for null; the argument
     * order matches the lookup order.
     */
    private ActivityMainBinding(@NonNull final CoordinatorLayout rootView, @NonNull final LinearLayout actionNewGame, @NonNull final LinearLayout actionNewGroup, @NonNull final AppBarLayout appbar, @NonNull final BottomNavigationView bottomNavigation, @NonNull final LinearLayout bottomSheet, @NonNull final CoordinatorLayout content, @NonNull final View separator, @NonNull final MaterialToolbar toolbar, @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.actionNewGame = actionNewGame;
        this.actionNewGroup = actionNewGroup;
        this.bottomNavigation = bottomNavigation;
        this.bottomSheet = bottomSheet;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull final View rootView) {
        int id;
        // A successful return happens inside this labeled block; any null exits it to the
        // exception below.
        missingId: {
            id = R.id.action_new_game;
            final LinearLayout actionNewGame = (LinearLayout) rootView.findViewById(id);
            if (actionNewGame != null) {
                id = R.id.action_new_group;
                final LinearLayout actionNewGroup = (LinearLayout) rootView.findViewById(id);
                if (actionNewGroup != null) {
                    id = R.id.appbar;
                    final AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
                    if (appbar != null) {
                        id = R.id.bottom_navigation;
                        final BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(id);
                        if (bottomNavigation != null) {
                            id = R.id.bottom_sheet;
                            final LinearLayout bottomSheet = (LinearLayout) rootView.findViewById(id);
                            if (bottomSheet != null) {
                                // The root itself is the content view. A root that is not a
                                // CoordinatorLayout throws ClassCastException here, after the
                                // first five lookups pass.
                                final CoordinatorLayout content = (CoordinatorLayout) rootView;
                                id = R.id.separator;
                                // No cast is applied, so a view of any type with this ID satisfies
                                // the check.
                                final View separator = rootView.findViewById(id);
                                if (separator != null) {
                                    id = R.id.toolbar;
                                    final MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
                                    if (toolbar != null) {
                                        // The viewPager field is bound from R.id.viewpager; the ID
                                        // spelling differs from the field name.
                                        id = R.id.viewpager;
                                        final ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
                                        if (viewPager != null) {
                                            // Reached only when all eight lookups found a view.
                                            return new ActivityMainBinding((CoordinatorLayout) rootView, actionNewGame, actionNewGroup, appbar, bottomNavigation, bottomSheet, content, separator, toolbar, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if bottom_navigation is missing, id still holds R.id.bottom_navigation and
        // its full resource name goes into the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
        // Parentless form: the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false; a non-null parent only supplies layout params.
        final View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true. The root is attached before
            // bind, so it remains attached if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }
}
