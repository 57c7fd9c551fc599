/*
 * Binds a compact player row, a LinearLayout root with an icon, a name and a remove icon. inflate
 * builds it from player_item_small and passes it to bind. bind looks up the three IDs in order and
 * either builds the binding or throws a NullPointerException naming the first one missing.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import pt.captain.android.R;

public final class PlayerItemSmallBinding {
    /**
     * Typed as LinearLayout because bind casts the root when constructing.
     */
    private final LinearLayout rootView;
    @NonNull
    public final ImageView playerIcon;
    @NonNull
    public final AppCompatTextView playerName;
    @NonNull
    public final ImageView playerRemove;

    private PlayerItemSmallBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView playerIcon, @NonNull final AppCompatTextView playerName, @NonNull final ImageView playerRemove) {
        this.rootView = rootView;
        this.playerIcon = playerIcon;
        this.playerName = playerName;
        this.playerRemove = playerRemove;
    }

    @NonNull
    public static PlayerItemSmallBinding bind(@NonNull final View rootView) {
        int id;
        // Success returns inside this labeled block; a null exits it to the error path.
        missingId: {
            id = R.id.player_icon;
            final ImageView playerIcon = (ImageView) rootView.findViewById(id);
            if (playerIcon != null) {
                id = R.id.player_name;
                // playerName is cast to AppCompatTextView, so a view with this ID that is not of
                // that class throws ClassCastException.
                final AppCompatTextView playerName = (AppCompatTextView) rootView.findViewById(id);
                if (playerName != null) {
                    id = R.id.player_remove;
                    final ImageView playerRemove = (ImageView) rootView.findViewById(id);
                    if (playerRemove != null) {
                        // The root is cast only here, after all three lookups pass.
                        return new PlayerItemSmallBinding((LinearLayout) rootView, playerIcon, playerName, playerRemove);
                    }
                }
            }
        }
        // For example, if player_remove is missing, id still holds R.id.player_remove and its full
        // name goes into the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerItemSmallBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates detached; attaching is done below when requested.
        final View root = inflater.inflate(R.layout.player_item_small, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
