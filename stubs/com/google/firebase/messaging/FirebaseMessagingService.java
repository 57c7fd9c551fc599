// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not
// fetchable). The app's subclass is declared as a service in its manifest; FirebaseMessaging.deliver
// finds it there, creates it and calls onMessageReceived. The stand-in never calls onNewToken: the
// app registers the token it gets from FirebaseMessaging.getToken().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs one delivery on the calling thread: the service gets the application context as its
     * base context (getApplication() stays null, only the system can set it), then onCreate,
     * onMessageReceived and onDestroy.
     */
    void handleMessage(Context context, RemoteMessage remoteMessage) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        try {
            onMessageReceived(remoteMessage);
        } finally {
            onDestroy();
        }
    }
}
