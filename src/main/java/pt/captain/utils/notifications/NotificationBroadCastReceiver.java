package pt.captain.utils.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts built by NotificationHelper: a tap on a notification, its mute action,
 * and its dismissal.
 */
public class NotificationBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("notification_clicked".equals(action)) {
            NotificationHelper.onNotificationClicked(context, intent.getExtras());
        } else if ("notification_mute".equals(action)) {
            NotificationHelper.onNotificationMuteClicked(context, intent.getExtras());
        } else if ("notification_cancelled".equals(action)) {
            NotificationHelper.removeNotificationTag(context, intent.getExtras());
        }
    }
}
