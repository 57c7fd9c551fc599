/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local notifications or server
 * token updates. For a data message, fields are read from the data map and passed to
 * NotificationHelper, with the type cut down to its last backslash segment. A message with an
 * empty data map falls back to the notification payload instead. A new registration token goes to
 * updateRemoteToken, which forwards it to CaptainRequests only when the current player holds an
 * access token.
 */
package pt.captain.utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.ref.WeakReference;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import pt.captain.CaptainApp;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.notifications.NotificationHelper;

public class CaptainFirebaseService extends FirebaseMessagingService {
    /**
     * The referenced app and its current player must be present, since both are dereferenced
     * without a check. A missing access token or Firebase token only logs and returns, and nothing
     * is sent.
     */
    public static void updateRemoteToken(WeakReference<CaptainApp> appRef, String firebaseToken) {
        if (appRef.get().getCurrentPlayer().getAccess_token() == null) {
            Timber.e("--- Wanted to update Remote Firebase Token, but had no Access Token---");
            return;
        }
        if (firebaseToken == null) {
            Timber.e("--- Wanted to update Remote Firebase Token, but had no Firebase Token---");
            return;
        }
        CaptainRequests.updateToken(appRef, firebaseToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("--- ON MESSAGE RECEIVED ---");
        // An empty data map means a notification-only message, which is handled after this block.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("From: %s", remoteMessage.getFrom());
            Timber.d("Message data payload: %s", remoteMessage.getData());
            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");
            String group_id = remoteMessage.getData().get("group_id");
            String game_id = remoteMessage.getData().get("game_id");
            String post_id = remoteMessage.getData().get("post_id");
            String type = remoteMessage.getData().get("type");
            String icon_url = remoteMessage.getData().get("icon_url");
            // For these post-related types, the data entry items holds a JSON string. Its message
            // is parsed only for logging, and a parse failure is printed without stopping the
            // notification below.
            if (type != null && (type.equals("App\\Notifications\\PostedToGroup") || type.equals("App\\Notifications\\LikedPost") || type.equals("App\\Notifications\\RepliedToPost"))) {
                try {
                    JSONObject dataObj = new JSONObject(remoteMessage.getData());
                    JSONObject itemsObj = new JSONObject(dataObj.get("items").toString());
                    Timber.d("message:%s", itemsObj.get("message").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            type = type != null ? type.substring(type.lastIndexOf('\\') + 1) : "Firebase"; // "App\\Notifications\\Game\\GameUpdated" -> "GameUpdated", the names NotificationHelper switches on
            NotificationHelper.showNotification(this, title, body, group_id, game_id, post_id, type, icon_url);
            return;
        }
        // This path expects getNotification() to be non-null, and it passes no group, game or post
        // ids.
        NotificationHelper.showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, null, null, "Firebase", remoteMessage.getNotification().getIcon());
        Timber.w("Notification without Data Field!");
    }

    @Override
    public void onNewToken(String s) {
        Timber.d("Firebase - onNewToken");
        // The service's Application is cast to CaptainApp, so the app must use that class.
        updateRemoteToken(new WeakReference<>((CaptainApp) getApplication()), s);
    }
}
