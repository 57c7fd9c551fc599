/*
 * A single test that drives the app from the splash screen to wherever it settles. It builds each
 * activity that the previous one started, passing the starting intent along, until one starts
 * nothing, and then prints and renders that last screen. NATIVE graphics mode makes the Canvas
 * draw real pixels, so the saved PNG shows the screen as laid out.
 */
package pt.captain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import pt.captain.features.splashscreen.SplashActivity;

/**
 * The README's start command (mvn test -Pstart): starts the backend stand-in, points the app's
 * server setting at it, launches SplashActivity, follows it to the screen it opens, prints that
 * screen's visible texts and saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        CaptainApp app = CaptainApp.getAppReference().get();
        // A trailing slash is stripped from the server URL before it is stored as the API address.
        app.getPrefs().setApiAddress(server.url().replaceAll("/$", ""));
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity consumes the intent it returns, so each started screen is
        // followed only once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            // The started intent is passed to the builder so its extras reach the next screen;
            // asSubclass fails if the named class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = shadowOf(screen).getNextStartedActivity();
            // Runs the main looper's pending work, such as answers posted back from the server,
            // after each screen is built.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The view is measured exactly at the bitmap's 1080 by 1920 size; without measure and
        // layout the decor view would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Both GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
