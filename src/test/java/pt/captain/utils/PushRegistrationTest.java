/*
 * Checks that the device's messaging token reaches the backend's player record. It does so once
 * when MainActivity starts and again when the messaging service reports a new token. Each test
 * signs in a new player and waits until the app's preferences hold the token before reading the
 * player's fields under the state lock.
 */
package pt.captain.utils;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.features.mainactivity.MainActivity;

public class PushRegistrationTest extends AppTestBase {
    private BackendState.Player player;

    @Before
    public void signedIn() {
        synchronized (state()) {
            player = state().addPlayer("+351912340002", "Rita");
        }
        signIn(player);
    }

    @Test
    public void mainScreenSendsDeviceTokenWithProfile() {
        Robolectric.buildActivity(MainActivity.class).setup();

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The stored token marks the upload as done; the backend fields are read only after it.
        waitUntil(() -> token.equals(app().getPrefs().getToken()));
        synchronized (state()) {
            assertEquals(token, player.deviceToken);
            // "1" is the device type the app sends along with its profile.
            assertEquals("1", player.deviceType);
        }
    }

    @Test
    public void refreshedTokenIsSentAndStored() {
        // Calls onNewToken directly, as the messaging library does when the token changes.
        Robolectric.buildService(CaptainFirebaseService.class).create().get().onNewToken("refreshed-token");

        waitUntil(() -> "refreshed-token".equals(app().getPrefs().getToken()));
        synchronized (state()) {
            assertEquals("refreshed-token", player.deviceToken);
        }
    }
}
