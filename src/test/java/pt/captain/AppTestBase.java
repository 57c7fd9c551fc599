package pt.captain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.BackendState;
import pt.captain.entities.Player;
import pt.captain.utils.StorageController;
import pt.captain.utils.api.ApiClient;

/** Runs the app against the backend stand-in, with the app's server setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        app().getPrefs().setApiAddress(server.url().replaceAll("/$", ""));
        ApiClient.resetApiService();
    }

    /**
     * The Room databases are static singletons that would carry one test's rows into the next (the
     * app and its files are new each test): every test opens fresh ones. The old ones stay open for
     * background work a finished test may still be doing.
     */
    @Before
    public void forgetDatabases() throws Exception {
        for (Class<?> database : StorageController.class.getDeclaredClasses()) {
            for (Field field : database.getDeclaredFields()) {
                if (field.getName().equals("INSTANCE")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected static CaptainApp app() {
        return CaptainApp.getAppReference().get();
    }

    protected static BackendState state() {
        return server.state();
    }

    /** Stores the player's session in the app as a sign-in does. */
    protected static void signIn(BackendState.Player player) {
        app().savePlayer(new Player(String.valueOf(player.id), null, null, player.token, "+" + player.digits, player.name, null, null));
    }

    /** Lets the main looper run until the condition holds, while requests reach the server. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
