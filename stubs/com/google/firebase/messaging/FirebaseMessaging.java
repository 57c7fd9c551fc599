// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging, not
// fetchable). getToken() hands out a device token generated once per install (a random UUID kept
// in the shared preferences file "firebase_messaging_stand_in"); subscribeToTopic() only
// succeeds, as no push server exists. A push reaches the app through deliver(Context,
// RemoteMessage), which calls the app's own FirebaseMessagingService declared in its manifest.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * getInstance() is handed no Context, so the application is read from the process
     * (ActivityThread.currentApplication(), by reflection). A failure fails the task.
     */
    public synchronized Task<String> getToken() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            return Tasks.forResult(token);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    /**
     * Delivers a push as the messaging service would: creates the FirebaseMessagingService subclass
     * the app's manifest declares and calls its onMessageReceived, on the calling thread. The real
     * service runs on a worker thread, and the app's handler may block on image loads there, so
     * call this off the main thread for messages that carry an icon.
     */
    public static void deliver(Context context, RemoteMessage remoteMessage) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    Class<?> serviceClass = Class.forName(service.name, true, context.getClassLoader());
                    if (FirebaseMessagingService.class.isAssignableFrom(serviceClass)) {
                        ((FirebaseMessagingService) serviceClass.getDeclaredConstructor().newInstance())
                                .handleMessage(context, remoteMessage);
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("cannot create the messaging service", e);
        }
        throw new IllegalStateException("the manifest declares no FirebaseMessagingService");
    }
}
