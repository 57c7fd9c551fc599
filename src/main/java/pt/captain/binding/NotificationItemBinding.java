/*
 * Gives typed access to one notification row's views, rooted in a LinearLayout. inflate builds the
 * notification_item layout and passes its root to bind, which checks four children in a fixed
 * order and throws naming the first one absent.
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

public final class NotificationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView groupNotifications;

  /**
   * Only bind calls this, once all four lookups have succeeded.
   */
  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView groupIcon,
      @NonNull TextView groupName, @NonNull TextView groupNotificationDetails,
      @NonNull ImageView groupNotifications) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.groupName = groupName;
    this.groupNotifications = groupNotifications;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the row's own root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is set before each lookup, so a break leaves the missing view's id for the message.
    missingId: {
      id = R.id.group_icon;
      ImageView groupIcon = rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      // If this view were missing, groupIcon and groupName would already be found and the message
      // would name group_notification_details.
      id = R.id.group_notification_details;
      TextView groupNotificationDetails = rootView.findViewById(id);
      if (groupNotificationDetails == null) {
        break missingId;
      }

      id = R.id.group_notifications;
      ImageView groupNotifications = rootView.findViewById(id);
      if (groupNotifications == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every view was
      // found.
      return new NotificationItemBinding((LinearLayout) rootView, groupIcon, groupName,
          groupNotificationDetails, groupNotifications);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
