/*
 * Checks that the server's rejection of a stale token logs the player out. The test signs a player
 * in, caches one more player, then changes the token on the server side. Opening MainActivity must
 * then start RegisterActivity, finish the main screen, clear the stored session and empty the
 * player table.
 */
package pt.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.entities.Player;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.register.RegisterActivity;

public class ForcedLogoutTest extends AppTestBase {
    @Test
    public void unauthorizedReplyLogsOutAndOpensRegistration() {
        BackendState.Player player;
        // The server's state is shared with its request threads, so the test changes it only under
        // its lock.
        synchronized (state()) {
            player = state().addPlayer("+351912340003", "Tiago");
        }
        signIn(player);
        // A cached player row lets the test see the log-out empty the player table.
        app().getRepository().getPlayerDao().insert(Collections.singletonList(new Player("77", null, null, null, "351912340077", "Rui", null, null)));
        synchronized (state()) {
            // The app still holds the token saved at sign-in, so its requests no longer match the
            // server's.
            player.token = "revoked";
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentPlayer().getAccess_token());
        assertNull(app().getCurrentPlayer().getId());
        // Polled rather than checked once, giving the table time to be cleared.
        waitUntil(() -> app().getRepository().getPlayerDao().getAllPlayers().isEmpty());
    }
}
