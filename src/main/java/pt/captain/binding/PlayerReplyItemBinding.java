/*
 * Binds a player reply row, a LinearLayout root showing the player's icon, name, details, captain
 * marker and reply number. inflate builds it from player_reply_item and passes it to bind. bind
 * casts the root first, then checks each required ID in order, throwing a NullPointerException
 * named after the first missing one. Fields are final and set once.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.captain.android.R;

public final class PlayerReplyItemBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class.
     */
    private final LinearLayout rootView;
    @NonNull
    public final TextView playerDetails;
    @NonNull
    public final ImageView playerIcon;
    @NonNull
    public final ImageView playerIsCaptain;
    @NonNull
    public final TextView playerName;
    @NonNull
    public final TextView playerReplyNumber;

    /**
     * Private, so only bind creates instances; the root arrives both as rootView and as
     * nodeLayout.
     */
    private PlayerReplyItemBinding(@NonNull final LinearLayout rootView, @NonNull final LinearLayout nodeLayout, @NonNull final LinearLayout nameLayout, @NonNull final TextView playerDetails, @NonNull final ImageView playerIcon, @NonNull final ImageView playerIsCaptain, @NonNull final TextView playerName, @NonNull final TextView playerReplyNumber) {
        this.rootView = rootView;
        this.playerDetails = playerDetails;
        this.playerIcon = playerIcon;
        this.playerIsCaptain = playerIsCaptain;
        this.playerName = playerName;
        this.playerReplyNumber = playerReplyNumber;
    }

    @NonNull
    public static PlayerReplyItemBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // Runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException immediately.
            final LinearLayout nodeLayout = (LinearLayout) rootView;
            // name_layout comes first, so a layout lacking it reports that ID regardless of later
            // gaps.
            id = R.id.name_layout;
            final LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
            if (nameLayout != null) {
                id = R.id.player_details;
                final TextView playerDetails = (TextView) rootView.findViewById(id);
                if (playerDetails != null) {
                    id = R.id.player_icon;
                    final ImageView playerIcon = (ImageView) rootView.findViewById(id);
                    if (playerIcon != null) {
                        id = R.id.player_is_captain;
                        final ImageView playerIsCaptain = (ImageView) rootView.findViewById(id);
                        if (playerIsCaptain != null) {
                            id = R.id.player_name;
                            final TextView playerName = (TextView) rootView.findViewById(id);
                            if (playerName != null) {
                                id = R.id.player_reply_number;
                                // playerReplyNumber is cast to TextView, so the view with this ID
                                // must be a TextView or a subclass.
                                final TextView playerReplyNumber = (TextView) rootView.findViewById(id);
                                if (playerReplyNumber != null) {
                                    // Reached only after all six lookups return views.
                                    return new PlayerReplyItemBinding((LinearLayout) rootView, nodeLayout, nameLayout, playerDetails, playerIcon, playerIsCaptain, playerName, playerReplyNumber);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if player_is_captain is missing, the lookups before it passed and the
        // message names player_is_captain.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerReplyItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false here; a non-null parent only supplies layout params.
        final View root = inflater.inflate(R.layout.player_reply_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The row is attached before
            // bind, so it stays attached even if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
