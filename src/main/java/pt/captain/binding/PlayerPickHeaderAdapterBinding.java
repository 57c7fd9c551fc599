/*
 * Binds a header view, a LinearLayout root with a contact-sync action, custom-add texts and rows
 * for adding by phone and finding friends. inflate builds it from player_pick_header_adapter and
 * passes the root to bind. bind checks all five IDs in order and throws a NullPointerException
 * naming the first absent one, so every returned field is non-null.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.captain.android.R;

public final class PlayerPickHeaderAdapterBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class.
     */
    private final LinearLayout rootView;
    @NonNull
    public final TextView addCustom;
    @NonNull
    public final TextView addCustomDetail;
    @NonNull
    public final LinearLayout addPhone;
    @NonNull
    public final LinearLayout findFriends;

    /**
     * Called only by bind, after every argument has been found.
     */
    private PlayerPickHeaderAdapterBinding(@NonNull final LinearLayout rootView, @NonNull final TextView actionSyncContacts, @NonNull final TextView addCustom, @NonNull final TextView addCustomDetail, @NonNull final LinearLayout addPhone, @NonNull final LinearLayout findFriends) {
        this.rootView = rootView;
        this.addCustom = addCustom;
        this.addCustomDetail = addCustomDetail;
        this.addPhone = addPhone;
        this.findFriends = findFriends;
    }

    @NonNull
    public static PlayerPickHeaderAdapterBinding bind(@NonNull final View rootView) {
        int id;
        // A successful return happens inside this labeled block; a failed check falls through to
        // the exception.
        missingId: {
            // action_sync_contacts is checked first, so a layout without it fails before any other
            // ID is tried.
            id = R.id.action_sync_contacts;
            final TextView actionSyncContacts = (TextView) rootView.findViewById(id);
            if (actionSyncContacts != null) {
                id = R.id.add_custom;
                final TextView addCustom = (TextView) rootView.findViewById(id);
                if (addCustom != null) {
                    id = R.id.add_custom_detail;
                    final TextView addCustomDetail = (TextView) rootView.findViewById(id);
                    if (addCustomDetail != null) {
                        id = R.id.add_phone;
                        // addPhone and findFriends are cast to LinearLayout, while the two
                        // add_custom IDs are cast to TextView; the layout must use matching view
                        // types.
                        final LinearLayout addPhone = (LinearLayout) rootView.findViewById(id);
                        if (addPhone != null) {
                            id = R.id.find_friends;
                            final LinearLayout findFriends = (LinearLayout) rootView.findViewById(id);
                            if (findFriends != null) {
                                // Reached only when all five lookups found views; the root cast
                                // happens here.
                                return new PlayerPickHeaderAdapterBinding((LinearLayout) rootView, actionSyncContacts, addCustom, addCustomDetail, addPhone, findFriends);
                            }
                        }
                    }
                }
            }
        }
        // Gives the full resource name of the first ID that was not found.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerPickHeaderAdapterBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates detached; parent, when given, provides layout params.
        final View root = inflater.inflate(R.layout.player_pick_header_adapter, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; the root is added before
            // binding.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }
}
