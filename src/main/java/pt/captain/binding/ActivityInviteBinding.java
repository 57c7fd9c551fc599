/*
 * Binds the invite screen, a CoordinatorLayout root holding the copy, revoke and share actions,
 * the link text and the toolbar. The inflate overloads inflate activity_invite and pass the root
 * to bind. bind looks up each required ID in turn and either builds the binding or throws a
 * NullPointerException naming the first missing ID. The resulting fields are final and non-null.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class ActivityInviteBinding {
    /**
     * Exposed through getRootView; its type is CoordinatorLayout because bind casts the root.
     */
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout copyAction;
    @NonNull
    public final TextView linkUrl;
    @NonNull
    public final LinearLayout revokeAction;
    @NonNull
    public final LinearLayout shareAction;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Only bind creates instances, passing views already checked for null.
     */
    private ActivityInviteBinding(@NonNull final CoordinatorLayout rootView, @NonNull final AppBarLayout appbar, @NonNull final CoordinatorLayout content, @NonNull final LinearLayout copyAction, @NonNull final TextView linkUrl, @NonNull final LinearLayout revokeAction, @NonNull final LinearLayout shareAction, @NonNull final MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.copyAction = copyAction;
        this.linkUrl = linkUrl;
        this.revokeAction = revokeAction;
        this.shareAction = shareAction;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityInviteBinding bind(@NonNull final View rootView) {
        int id;
        // Success returns inside this labeled block; a null at any step exits it to the error
        // path.
        missingId: {
            id = R.id.appbar;
            final AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
            if (appbar != null) {
                // The root is cast right after the first lookup, so a root that is not a
                // CoordinatorLayout fails with ClassCastException once appbar has been found.
                final CoordinatorLayout content = (CoordinatorLayout) rootView;
                id = R.id.copy_action;
                final LinearLayout copyAction = (LinearLayout) rootView.findViewById(id);
                if (copyAction != null) {
                    id = R.id.link_url;
                    final TextView linkUrl = (TextView) rootView.findViewById(id);
                    if (linkUrl != null) {
                        id = R.id.revoke_action;
                        final LinearLayout revokeAction = (LinearLayout) rootView.findViewById(id);
                        if (revokeAction != null) {
                            id = R.id.share_action;
                            final LinearLayout shareAction = (LinearLayout) rootView.findViewById(id);
                            if (shareAction != null) {
                                id = R.id.toolbar;
                                final MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
                                if (toolbar != null) {
                                    // Reached only when all six lookups return views.
                                    return new ActivityInviteBinding((CoordinatorLayout) rootView, appbar, content, copyAction, linkUrl, revokeAction, shareAction, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the ID of the first missing view, for example R.id.link_url, to its full
        // resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityInviteBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passes false for attachToRoot; attaching is handled below so that bind always receives
        // the new root.
        final View root = inflater.inflate(R.layout.activity_invite, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }
}
