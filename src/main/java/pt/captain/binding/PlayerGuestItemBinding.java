/*
 * Binds one guest entry, whose root is a MaterialCardView holding a name, details, icons and
 * approve and reject buttons. inflate builds the tree from player_guest_item and passes it to
 * bind. bind checks every required ID in order and throws a NullPointerException naming the first
 * missing one. Only the three-argument inflate is offered, so callers always state the parent and
 * whether to attach.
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

import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

public final class PlayerGuestItemBinding {
    /**
     * Typed as MaterialCardView because bind casts the root to that class when constructing.
     */
    private final MaterialCardView rootView;
    @NonNull
    public final Button approveButton;
    @NonNull
    public final TextView playerDetails;
    @NonNull
    public final ImageView playerIcon;
    @NonNull
    public final TextView playerName;
    @NonNull
    public final ImageView playerPlusOne;
    @NonNull
    public final Button rejectButton;

    /**
     * Only bind calls this, with every view already found.
     */
    private PlayerGuestItemBinding(@NonNull final MaterialCardView rootView, @NonNull final Button approveButton, @NonNull final LinearLayout nameLayout, @NonNull final TextView playerDetails, @NonNull final ImageView playerIcon, @NonNull final TextView playerName, @NonNull final ImageView playerPlusOne, @NonNull final Button rejectButton) {
        this.rootView = rootView;
        this.approveButton = approveButton;
        this.playerDetails = playerDetails;
        this.playerIcon = playerIcon;
        this.playerName = playerName;
        this.playerPlusOne = playerPlusOne;
        this.rejectButton = rejectButton;
    }

    @NonNull
    public static PlayerGuestItemBinding bind(@NonNull final View rootView) {
        int id;
        // Returning happens inside this labeled block; any null check that fails drops to the
        // exception after it.
        missingId: {
            // The first lookup is approve_button; if it is missing, no other lookup runs and the
            // message names approve_button.
            id = R.id.approve_button;
            final Button approveButton = (Button) rootView.findViewById(id);
            if (approveButton != null) {
                id = R.id.name_layout;
                final LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
                if (nameLayout != null) {
                    id = R.id.player_details;
                    final TextView playerDetails = (TextView) rootView.findViewById(id);
                    if (playerDetails != null) {
                        id = R.id.player_icon;
                        final ImageView playerIcon = (ImageView) rootView.findViewById(id);
                        if (playerIcon != null) {
                            id = R.id.player_name;
                            final TextView playerName = (TextView) rootView.findViewById(id);
                            if (playerName != null) {
                                id = R.id.player_plus_one;
                                final ImageView playerPlusOne = (ImageView) rootView.findViewById(id);
                                if (playerPlusOne != null) {
                                    id = R.id.reject_button;
                                    final Button rejectButton = (Button) rootView.findViewById(id);
                                    if (rejectButton != null) {
                                        // The root is cast only here, so a root that is not a
                                        // MaterialCardView throws ClassCastException after all
                                        // seven lookups have passed.
                                        return new PlayerGuestItemBinding((MaterialCardView) rootView, approveButton, nameLayout, playerDetails, playerIcon, playerName, playerPlusOne, rejectButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the ID of the first missing view to its full resource name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerGuestItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.player_guest_item, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent. Adding happens before bind, so the
            // root stays attached if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public MaterialCardView getRootView() {
        return rootView;
    }
}
