/*
 * Checks first-run naming: a signed-in player with no name makes the main screen start
 * NameActivity. Saving a typed name must update both the backend record and the app's current
 * player, then return to the main screen.
 */
package pt.captain.features.playername;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainActivity;

public class NameActivityTest extends AppTestBase {
    @Test
    public void firstRunAsksForNameThenOpensMainScreen() {
        BackendState.Player player;
        synchronized (state()) {
            // A null name is the state that sends the main screen to NameActivity.
            player = state().addPlayer("+351912340001", null);
        }
        signIn(player);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // peek waits without consuming, leaving the intent for the next line.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), next.getComponent().getClassName());
        NameActivity screen = Robolectric.buildActivity(NameActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText("Ana Silva");
        screen.findViewById(R.id.fab).performClick();

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The name is written by the backend side, so it is read under the state's monitor.
        synchronized (state()) {
            assertEquals("Ana Silva", player.name);
        }
        assertEquals("Ana Silva", app().getCurrentPlayer().getName());
    }
}
