/*
 * Binds one player row, whose root is a LinearLayout holding the player's icon, name, ID text,
 * captain markers, an invite button and a remove icon. inflate builds the row from player_item and
 * passes it to bind. bind first casts the root, then checks each required ID in order, throwing a
 * NullPointerException named after the first missing ID. The resulting fields are final and
 * non-null.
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

import pt.captain.android.R;

public final class PlayerItemBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class.
     */
    private final LinearLayout rootView;
    @NonNull
    public final ImageView captainLogo;
    @NonNull
    public final Button inviteButton;
    @NonNull
    public final ImageView playerIcon;
    @NonNull
    public final TextView playerId;
    @NonNull
    public final ImageView playerIsCaptain;
    @NonNull
    public final TextView playerName;

    /**
     * Private, so instances come only from bind, which supplies views already found. The root is
     * passed twice, as rootView and as nodeLayout.
     */
    private PlayerItemBinding(@NonNull final LinearLayout rootView, @NonNull final LinearLayout nodeLayout, @NonNull final ImageView captainLogo, @NonNull final Button inviteButton, @NonNull final LinearLayout nameLayout, @NonNull final ImageView playerIcon, @NonNull final TextView playerId, @NonNull final ImageView playerIsCaptain, @NonNull final TextView playerName, @NonNull final ImageView removePlayer) {
        this.rootView = rootView;
        this.captainLogo = captainLogo;
        this.inviteButton = inviteButton;
        this.playerIcon = playerIcon;
        this.playerId = playerId;
        this.playerIsCaptain = playerIsCaptain;
        this.playerName = playerName;
    }

    @NonNull
    public static PlayerItemBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // This cast runs first, so a root that is not a LinearLayout throws ClassCastException
            // before any ID is checked.
            final LinearLayout nodeLayout = (LinearLayout) rootView;
            // Looking up captain_logo first means a layout that lacks it reports that ID even if
            // later views are also missing.
            id = R.id.captain_logo;
            final ImageView captainLogo = (ImageView) rootView.findViewById(id);
            if (captainLogo != null) {
                id = R.id.invite_button;
                final Button inviteButton = (Button) rootView.findViewById(id);
                if (inviteButton != null) {
                    id = R.id.name_layout;
                    final LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
                    if (nameLayout != null) {
                        id = R.id.player_icon;
                        final ImageView playerIcon = (ImageView) rootView.findViewById(id);
                        if (playerIcon != null) {
                            // playerId is a TextView, so the layout must use a TextView or a
                            // subclass for player_id, or this cast throws ClassCastException.
                            id = R.id.player_id;
                            final TextView playerId = (TextView) rootView.findViewById(id);
                            if (playerId != null) {
                                id = R.id.player_is_captain;
                                final ImageView playerIsCaptain = (ImageView) rootView.findViewById(id);
                                if (playerIsCaptain != null) {
                                    id = R.id.player_name;
                                    final TextView playerName = (TextView) rootView.findViewById(id);
                                    if (playerName != null) {
                                        id = R.id.remove_player;
                                        final ImageView removePlayer = (ImageView) rootView.findViewById(id);
                                        if (removePlayer != null) {
                                            // Reached only once all eight child lookups succeed.
                                            return new PlayerItemBinding((LinearLayout) rootView, nodeLayout, captainLogo, inviteButton, nameLayout, playerIcon, playerId, playerIsCaptain, playerName, removePlayer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here id holds the first ID that returned null. For example, if remove_player is the only
        // one absent, every other lookup passed and the message names remove_player.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.player_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; the row is added before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
