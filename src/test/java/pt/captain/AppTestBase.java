package pt.captain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
     * <p>
     * Each fresh database is opened here with change tracking already on for all its tables. Room
     * 2.2.5 turns a table's tracking on only when its first LiveData starts, and a write committing
     * meanwhile reaches no LiveData: as the backend stand-in answers within milliseconds of a screen
     * opening, the screen would keep its first, empty result.
     */
    @Before
    public void forgetDatabases() throws Exception {
        for (Class<?> database : StorageController.class.getDeclaredClasses()) {
            for (Field field : database.getDeclaredFields()) {
                if (field.getName().equals("INSTANCE")) {
                    field.setAccessible(true);
                    field.set(null, null);
                    RoomDatabase db = (RoomDatabase) database.getMethod("getInstance", Context.class).invoke(null, app());
                    Field tables = InvalidationTracker.class.getDeclaredField("mTableNames");
                    tables.setAccessible(true);
                    db.getInvalidationTracker().addObserver(new InvalidationTracker.Observer((String[]) tables.get(db.getInvalidationTracker())) {
                        @Override
                        public void onInvalidated(Set<String> changed) {
                        }
                    });
                    db.getOpenHelper().getWritableDatabase();
                }
            }
        }
    }

    /**
     * Lets the requests and background work the test started finish while its app is still the
     * current one. The app's worker threads reach the Room singletons and the static app reference:
     * left running, they would write this test's rows into the next test's databases, clear them
     * (a log-out), or post this test's results on the next test's bus. What they post to the main
     * looper is dropped with it when the test ends.
     */
    @After
    public void letBackgroundWorkFinish() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; quiet = appThreadsBusy() ? 0 : quiet + 1) {
            Thread.sleep(10);
        }
    }

    /** Whether another thread is running app code, a request or a database query. */
    private static boolean appThreadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("pt.captain.") || c.startsWith("androidx.room.") || c.startsWith("android.content.AsyncTaskLoader")
                        || c.equals("okhttp3.internal.connection.RealCall$AsyncCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static CaptainApp app() {
        return CaptainApp.getAppReference().get();
    }

    protected static BackendState state() {
        return server.state();
    }

    /** Stores the player's session in the app as a sign-in does. */
    protected static void signIn(BackendState.Player player) {
        app().savePlayer(new Player(String.valueOf(player.id), null, null, player.token, player.digits, player.name, null, null));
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
