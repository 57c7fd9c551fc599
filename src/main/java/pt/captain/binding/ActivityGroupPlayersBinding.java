/*
 * Holds typed references to the views of the group-players screen, whose root is a
 * CoordinatorLayout, so callers can reach each child without looking it up again. Both inflate
 * overloads build the tree from the activity_group_players layout and pass its root to bind. bind
 * looks up every required ID in a fixed order and creates the object only after all of them are
 * found. A missing ID ends binding with a NullPointerException that names that resource, so a
 * returned binding has no null view fields. Instances are immutable once constructed.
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

public final class ActivityGroupPlayersBinding {
    /**
     * Kept private and exposed through getRootView; its type is CoordinatorLayout because bind
     * casts the root to that class before storing it.
     */
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout addPlayers;
    @NonNull
    public final LinearLayout adminLayout;
    @NonNull
    public final LinearLayout changeGroupIcon;
    @NonNull
    public final LinearLayout changeGroupLocation;
    @NonNull
    public final LinearLayout changeGroupName;
    @NonNull
    public final TextView currentLocation;
    @NonNull
    public final LinearLayout inviteLink;
    @NonNull
    public final LinearLayout leaveGroup;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null. The arguments follow the same order as the lookups in bind.
     */
    private ActivityGroupPlayersBinding(@NonNull final CoordinatorLayout rootView, @NonNull final LinearLayout addPlayers, @NonNull final LinearLayout adminLayout, @NonNull final AppBarLayout appbar, @NonNull final LinearLayout changeGroupIcon, @NonNull final LinearLayout changeGroupLocation, @NonNull final LinearLayout changeGroupName, @NonNull final CoordinatorLayout content, @NonNull final TextView currentLocation, @NonNull final LinearLayout inviteLink, @NonNull final TextView inviteLinkText, @NonNull final LinearLayout leaveGroup, @NonNull final RecyclerView recyclerView, @NonNull final MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.addPlayers = addPlayers;
        this.adminLayout = adminLayout;
        this.changeGroupIcon = changeGroupIcon;
        this.changeGroupLocation = changeGroupLocation;
        this.changeGroupName = changeGroupName;
        this.currentLocation = currentLocation;
        this.inviteLink = inviteLink;
        this.leaveGroup = leaveGroup;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityGroupPlayersBinding bind(@NonNull final View rootView) {
        // Set before every lookup so that, if the chain falls through, it names the view that was
        // not found. For example, if current_location is absent, id ends as R.id.current_location
        // and the six IDs before it were all found.
        int id;
        // On success the method returns from inside this labeled block; any failed null check
        // falls out of the block to the error code below.
        missingId: {
            id = R.id.add_players;
            final LinearLayout addPlayers = (LinearLayout) rootView.findViewById(id);
            if (addPlayers != null) {
                id = R.id.admin_layout;
                final LinearLayout adminLayout = (LinearLayout) rootView.findViewById(id);
                if (adminLayout != null) {
                    id = R.id.appbar;
                    final AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
                    if (appbar != null) {
                        id = R.id.change_group_icon;
                        final LinearLayout changeGroupIcon = (LinearLayout) rootView.findViewById(id);
                        if (changeGroupIcon != null) {
                            id = R.id.change_group_location;
                            final LinearLayout changeGroupLocation = (LinearLayout) rootView.findViewById(id);
                            if (changeGroupLocation != null) {
                                id = R.id.change_group_name;
                                final LinearLayout changeGroupName = (LinearLayout) rootView.findViewById(id);
                                if (changeGroupName != null) {
                                    // The root itself serves as content. If the root is not a
                                    // CoordinatorLayout, this cast throws ClassCastException after
                                    // the six lookups before it have passed.
                                    final CoordinatorLayout content = (CoordinatorLayout) rootView;
                                    id = R.id.current_location;
                                    final TextView currentLocation = (TextView) rootView.findViewById(id);
                                    if (currentLocation != null) {
                                        id = R.id.invite_link;
                                        final LinearLayout inviteLink = (LinearLayout) rootView.findViewById(id);
                                        if (inviteLink != null) {
                                            id = R.id.invite_link_text;
                                            final TextView inviteLinkText = (TextView) rootView.findViewById(id);
                                            if (inviteLinkText != null) {
                                                id = R.id.leave_group;
                                                final LinearLayout leaveGroup = (LinearLayout) rootView.findViewById(id);
                                                if (leaveGroup != null) {
                                                    id = R.id.recyclerView;
                                                    final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                                                    if (recyclerView != null) {
                                                        id = R.id.toolbar;
                                                        final MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
                                                        if (toolbar != null) {
                                                            // Reached only when every lookup returned a view;
                                                            // the root is cast again to fill the typed rootView
                                                            // field.
                                                            return new ActivityGroupPlayersBinding((CoordinatorLayout) rootView, addPlayers, adminLayout, appbar, changeGroupIcon, changeGroupLocation, changeGroupName, content, currentLocation, inviteLink, inviteLinkText, leaveGroup, recyclerView, toolbar);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID of the first missing view into its full resource name for the
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        // Fails loudly instead of returning a binding with some views unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityGroupPlayersBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupPlayersBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false here. A non-null parent still supplies the root's layout
        // params, and attaching is done separately below.
        final View root = inflater.inflate(R.layout.activity_group_players, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null. The root is added before bind
            // runs, so if bind throws, the root stays attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }
}
