/*
 * Binds the four views of one notification_list_item row to typed final fields under a
 * LinearLayout root. Only the three-argument inflate is offered, so callers always name a parent
 * or pass null and say whether to attach. bind finds each view in a fixed order and throws a
 * NullPointerException naming the first one that is missing.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.captain.android.R;

public final class NotificationListItemBinding {
    private final LinearLayout rootView;

    public final ImageView notificationIcon;

    public final TextView notificationSubText;

    public final TextView notificationText;

    public final TextView notificationTime;

    private NotificationListItemBinding(LinearLayout rootView,
            ImageView notificationIcon, TextView notificationSubText,
            TextView notificationText, TextView notificationTime) {
        this.rootView = rootView;
        this.notificationIcon = notificationIcon;
        this.notificationSubText = notificationSubText;
        this.notificationText = notificationText;
        this.notificationTime = notificationTime;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationListItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the row root comes back. The parent, when given,
        // supplies its layout params, and attaching happens only on request.
        View root = inflater.inflate(R.layout.notification_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, since the final cast assumes it. A root of another type
     * throws a ClassCastException even when all four ids are present.
     */
    public static NotificationListItemBinding bind(View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A null lookup breaks here with id still set. For example, if notification_time alone is
        // missing, the three earlier lookups pass and id ends as R.id.notification_time.
        missingId: {
            id = R.id.notification_icon;
            ImageView notificationIcon = rootView.findViewById(id);
            if (notificationIcon == null) {
                break missingId;
            }

            id = R.id.notification_sub_text;
            TextView notificationSubText = rootView.findViewById(id);
            if (notificationSubText == null) {
                break missingId;
            }

            id = R.id.notification_text;
            TextView notificationText = rootView.findViewById(id);
            if (notificationText == null) {
                break missingId;
            }

            id = R.id.notification_time;
            TextView notificationTime = rootView.findViewById(id);
            if (notificationTime == null) {
                break missingId;
            }

            // Reached only when all four views were found, so every field of the holder is
            // non-null.
            return new NotificationListItemBinding((LinearLayout) rootView, notificationIcon,
                    notificationSubText, notificationText, notificationTime);
        }
        // getResourceName gives the full package:type/entry name of the id that failed, which
        // becomes the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
