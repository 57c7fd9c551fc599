package pt.captain.features.mainactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.features.splashscreen.SplashActivity;

public class ExploreTest extends AppTestBase {
    @Test
    public void explore() {
        BackendState.Player me, bob;
        synchronized (state()) {
            me = state().addPlayer("+15555550001", "Ana");
            bob = state().addPlayer("+15555550002", "Bob");
            BackendState.Group g = state().addGroup("Friday Five", bob, me);
            state().addGame(g, "Futsal", System.currentTimeMillis() / 1000 + 3600);
            state().addGame(g, "Later game", System.currentTimeMillis() / 1000 + 40 * 24 * 3600);
            state().addGame(g, "Old game", System.currentTimeMillis() / 1000 - 2 * 24 * 3600);
        }
        call(bob, "POST", "games/1", "status=2");
        call(bob, "POST", "groups/1/set-captains", "captains_ids=" + me.id);
        signIn(me);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("NEXT " + next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        System.out.println("BADGE games " + main.findViewById(pt.captain.android.R.id.bottom_navigation).getClass());
        com.google.android.material.bottomnavigation.BottomNavigationView nav = main.findViewById(pt.captain.android.R.id.bottom_navigation);
        System.out.println("BADGE games " + (nav.getBadge(pt.captain.android.R.id.bottom_games) == null ? null : nav.getBadge(pt.captain.android.R.id.bottom_games).getNumber()));
        System.out.println("BADGE notif " + (nav.getBadge(pt.captain.android.R.id.bottom_notifications) == null ? null : nav.getBadge(pt.captain.android.R.id.bottom_notifications).getNumber()));
        for (int id : new int[]{pt.captain.android.R.id.bottom_groups, pt.captain.android.R.id.bottom_profile, pt.captain.android.R.id.bottom_notifications}) {
            nav.findViewById(id).performClick();
            end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                try { Thread.sleep(50); } catch (InterruptedException e) { }
            }
            System.out.println("===== TAB " + main.getResources().getResourceEntryName(id));
            printTexts(main.findViewById(pt.captain.android.R.id.viewpager), "");
            System.out.println("STARTED " + shadowOf(main).getNextStartedActivity());
        }
    }

    static String call(BackendState.Player who, String method, String path, String form) {
        try {
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.url() + path).header("Authorization", who.id + ":" + who.token);
            if (form != null) b.method(method, okhttp3.RequestBody.create(form, okhttp3.MediaType.parse("application/x-www-form-urlencoded")));
            try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
                String body = r.body().string();
                System.out.println("CALL " + path + " -> " + r.code());
                return body;
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void printTexts(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "") + " vis=" + view.getVisibility()
                + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
