/*
 * Binds the invite-accept screen, whose root is a CoordinatorLayout, and exposes its buttons,
 * texts, logo and layouts as non-null fields. The inflate overloads inflate activity_invite_accept
 * and delegate to bind. bind checks each required ID in order and throws a NullPointerException
 * naming the first one it cannot find. Fields are assigned once in the private constructor and
 * never change.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import pt.captain.android.R;

public final class ActivityInviteAcceptBinding {
    /**
     * Typed as CoordinatorLayout because bind casts the root to that class; read through
     * getRootView.
     */
    private final CoordinatorLayout rootView;
    @NonNull
    public final Button acceptButton;
    @NonNull
    public final Button laterButton;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final ImageView captainLogo;
    @NonNull
    public final LinearLayout inviteAcceptButtonsLayout;
    @NonNull
    public final TextView inviteAcceptDetails;
    @NonNull
    public final LinearLayout inviteAcceptLayout;
    @NonNull
    public final TextView inviteAcceptText;

    /**
     * Only bind calls this, after every view has been found, so every argument is non-null.
     */
    private ActivityInviteAcceptBinding(@NonNull final CoordinatorLayout rootView, @NonNull final Button acceptButton, @NonNull final Button laterButton, @NonNull final LinearLayout bottomSheet, @NonNull final ImageView captainLogo, @NonNull final CoordinatorLayout content, @NonNull final LinearLayout inviteAcceptButtonsLayout, @NonNull final TextView inviteAcceptDetails, @NonNull final LinearLayout inviteAcceptLayout, @NonNull final TextView inviteAcceptText) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.laterButton = laterButton;
        this.bottomSheet = bottomSheet;
        this.captainLogo = captainLogo;
        this.inviteAcceptButtonsLayout = inviteAcceptButtonsLayout;
        this.inviteAcceptDetails = inviteAcceptDetails;
        this.inviteAcceptLayout = inviteAcceptLayout;
        this.inviteAcceptText = inviteAcceptText;
    }

    @NonNull
    public static ActivityInviteAcceptBinding bind(@NonNull final View rootView) {
        int id;
        // A successful return happens inside this labeled block; any failed check drops out of it
        // to the exception below.
        missingId: {
            // acceptButton is found under action_accept and laterButton under action_later, so
            // these IDs do not match the field names. Renaming either ID in the layout must keep
            // this pairing.
            id = R.id.action_accept;
            final Button acceptButton = (Button) rootView.findViewById(id);
            if (acceptButton != null) {
                id = R.id.action_later;
                final Button laterButton = (Button) rootView.findViewById(id);
                if (laterButton != null) {
                    id = R.id.bottom_sheet;
                    final LinearLayout bottomSheet = (LinearLayout) rootView.findViewById(id);
                    if (bottomSheet != null) {
                        id = R.id.captain_logo;
                        final ImageView captainLogo = (ImageView) rootView.findViewById(id);
                        if (captainLogo != null) {
                            // The root doubles as content. If the root is not a CoordinatorLayout,
                            // this throws ClassCastException only after the first four lookups
                            // have succeeded.
                            final CoordinatorLayout content = (CoordinatorLayout) rootView;
                            id = R.id.invite_accept_buttons_layout;
                            final LinearLayout inviteAcceptButtonsLayout = (LinearLayout) rootView.findViewById(id);
                            if (inviteAcceptButtonsLayout != null) {
                                id = R.id.invite_accept_details;
                                final TextView inviteAcceptDetails = (TextView) rootView.findViewById(id);
                                if (inviteAcceptDetails != null) {
                                    id = R.id.invite_accept_layout;
                                    final LinearLayout inviteAcceptLayout = (LinearLayout) rootView.findViewById(id);
                                    if (inviteAcceptLayout != null) {
                                        id = R.id.invite_accept_text;
                                        final TextView inviteAcceptText = (TextView) rootView.findViewById(id);
                                        if (inviteAcceptText != null) {
                                            // Reached only after all eight lookups return views.
                                            return new ActivityInviteAcceptBinding((CoordinatorLayout) rootView, acceptButton, laterButton, bottomSheet, captainLogo, content, inviteAcceptButtonsLayout, inviteAcceptDetails, inviteAcceptLayout, inviteAcceptText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here id holds the first ID not found. For example, if invite_accept_details is missing,
        // the message ends with that ID's full resource name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityInviteAcceptBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteAcceptBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates detached; parent, when given, only shapes the root's layout params.
        final View root = inflater.inflate(R.layout.activity_invite_accept, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent. Attaching happens before bind, so
            // the root remains attached even if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }
}
