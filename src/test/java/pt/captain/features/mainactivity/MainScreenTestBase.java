package pt.captain.features.mainactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.entities.event.ServiceResult;
import pt.captain.features.splashscreen.SplashActivity;

/** Opens the main screen from the app's start for a signed-in player, and reads its tabs. */
public abstract class MainScreenTestBase extends AppTestBase {
    private static int lastPhone;

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected final Results results = new Results();

    /** Records the codes of the request results the app posts on its bus. */
    public static class Results {
        public final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(ServiceResult event) {
            codes.add(event.getCode() + ":" + (event.isSuccess() ? "Success" : "Fail"));
        }

        public boolean has(String code) {
            return codes.contains(code + ":Success") || codes.contains(code + ":Fail");
        }
    }

    @Before
    public void listenToResults() {
        app().getEventBus().register(results);
    }

    /** A registered player with a number no other test uses. */
    protected static BackendState.Player newPlayer(String name) {
        return state().addPlayer(String.format("+4477009%05d", ++lastPhone), name);
    }

    /** Unix time (seconds) the given number of hours from now. */
    protected static long hoursFromNow(double hours) {
        return System.currentTimeMillis() / 1000 + (long) (hours * 3600);
    }

    /** Signs the player in, starts the app and follows the splash screen to the main screen, then waits for the sync. */
    protected MainActivity openMainScreen(BackendState.Player me) {
        signIn(me);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        waitUntil(() -> results.has("GetGames") && results.has("GetGroups") && results.has("GetNotifications")
                && results.has("GetProfile") && results.has("GetPreviousGames"));
        idle();
        return main;
    }

    /** Leaves the app and comes back to it: the main screen resumes. */
    protected void leaveAndReturn() {
        results.codes.clear();
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> results.has("GetGames") && results.has("GetGroups") && results.has("GetNotifications"));
        idle();
    }

    protected void selectTab(int itemId) {
        main.findViewById(itemId).performClick();
        idle();
    }

    /** Runs the main looper for a while, so posted work and layout passes settle. */
    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The page of the given kind that the main screen holds. */
    protected <T extends Fragment> T page(Class<T> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** Texts of the visible text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The visible text view showing exactly this text. */
    protected static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row showing this text (its nearest clickable ancestor). */
    protected static void tapRow(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no row showing " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Drags the list down from its top edge and lets go, as a user pulls to refresh. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 1000; y += 25) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        idle();
        // The spinner calls the refresh listener from its view's onAnimationEnd, which a device
        // calls when drawing the finished animation; Robolectric runs view animations without
        // drawing, so that call is made here once the gesture has started the refresh.
        if (layout.isRefreshing()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
                }
            }
            idle();
        }
    }

    /** A small PNG picture. */
    protected static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A picture stored on the server under the file name (served under avatars/). */
    protected static String serverPicture(String file) {
        BackendState.Avatar a = new BackendState.Avatar();
        a.bytes = png();
        a.type = "image/png";
        synchronized (state()) {
            state().avatars.put(file, a);
        }
        return file;
    }

    /** Another player acting through the API (form body, or none). */
    protected static void call(BackendState.Player who, String method, String path, String form) {
        Request.Builder b = new Request.Builder().url(server.url() + path).header("Authorization", who.id + ":" + who.token);
        if (form != null) b.method(method, RequestBody.create(form, MediaType.parse("application/x-www-form-urlencoded")));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            if (!r.isSuccessful()) throw new AssertionError(path + " -> " + r.code() + " " + r.body().string());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
