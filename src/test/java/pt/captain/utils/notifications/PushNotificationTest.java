/*
 * Tests how the app handles push data messages and the notifications they produce. Each test signs
 * in Ana with group Padel and a game "Sunday" a day ahead. It starts the splash screen and then
 * the main screen, and registers on the app's event bus to record refresh events. push builds the
 * data map as the server sends it and delivers it to the app. shown, shownWithText and lines read
 * back what the notification manager holds, and send fires a PendingIntent and runs the main
 * looper. The static helpers are shared with the notification settings tests.
 */
package pt.captain.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.android.R;
import pt.captain.entities.event.NameParts;
import pt.captain.features.game.GameActivity;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.splashscreen.SplashActivity;

/** Pushes delivered to the app's messaging service, and the tap, mute and dismiss of what they show. */
public class PushNotificationTest extends AppTestBase {
    private String groupId;
    private String gameId;
    /**
     * Each refresh event as "name groupId", in arrival order; tests compare whole lists, so order
     * and count both matter.
     */
    private final List<String> refreshes = new ArrayList<>();

    @Before
    public void startApp() {
        BackendState.Player me;
        synchronized (state()) {
            me = state().addPlayer("+351910000001", "Ana");
            BackendState.Group group = state().addGroup("Padel", me);
            groupId = String.valueOf(group.id);
            // Start time in seconds, one day (86400 s) ahead: 1700000000 becomes 1700086400.
            gameId = String.valueOf(state().addGame(group, "Sunday", System.currentTimeMillis() / 1000 + 86400).id);
        }
        signIn(me);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash started, as it would be after launch.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Otto calls onRefresh for every NameParts event posted from now on.
        app().getEventBus().register(this);
    }

    @Subscribe
    public void onRefresh(NameParts event) {
        // The name is the short type: "Game\\GameUpdated" arrives as "GameUpdated".
        refreshes.add(event.getName() + " " + event.getGroupId());
    }

    /** Delivers a data message as the push service would, with the type in the server's long form. */
    public static void push(String type, String body, String groupId, String gameId, String postId) {
        // A HashMap accepts null values, so an absent game or post id is passed as null.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Padel");
        data.put("body", body);
        data.put("group_id", groupId);
        data.put("game_id", gameId);
        data.put("post_id", postId);
        // "Game\\GameUpdated" becomes "App\\Notifications\\Game\\GameUpdated".
        data.put("type", "App\\Notifications\\" + type);
        // Wraps the body as a JSON message: "Sunday was updated" gives {"message":"Sunday was
        // updated"}.
        data.put("items", "{\"message\":\"" + body + "\"}");
        FirebaseMessaging.deliver(app(), new RemoteMessage("server", data, null));
    }

    /** What the device shows: the system drops a notification whose channel the app never created. */
    public static List<Notification> shown() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        List<Notification> list = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // A notification with no channel, or with a channel that was never created, is left
            // out.
            if (n.getChannelId() != null && manager.getNotificationChannel(n.getChannelId()) != null) {
                list.add(n);
            }
        }
        return list;
    }

    static Notification shownWithText(String text) {
        for (Notification n : shown()) {
            // Exact match on the main text; the first such notification wins.
            if (text.equals(n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())) {
                return n;
            }
        }
        // Fails the test with the missing text instead of returning null.
        throw new AssertionError("no notification shows " + text);
    }

    static Set<String> lines(Notification n) {
        Set<String> lines = new HashSet<>();
        // Requires the notification to carry text lines; without them the array is null and the
        // loop throws.
        for (CharSequence line : n.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)) {
            // A set, so the lines are compared without their order.
            lines.add(line.toString());
        }
        return lines;
    }

    static void send(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        // Runs the main looper so whatever the intent sets off is done before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameUpdateShowsOnItsChannelWithTheLinesOfItsTagAndAMuteAction() {
        push("Game\\GameStartsAtUpdated", "Sunday now starts at 20:00", groupId, gameId, null);
        push("Game\\GameLocationUpdated", "Sunday moved to court 2", groupId, gameId, null);

        // Both pushes refresh the app, in order, before any check on what is shown.
        assertEquals(Arrays.asList("GameStartsAtUpdated " + groupId, "GameLocationUpdated " + groupId), refreshes);
        Notification n = shownWithText("Sunday moved to court 2");
        // The two updates to one game share a single notification that lists both lines.
        assertEquals(1, shown().size());
        assertEquals("ChannelGameUpdated", n.getChannelId());
        assertEquals(new HashSet<>(Arrays.asList("Sunday now starts at 20:00", "Sunday moved to court 2")), lines(n));
        assertEquals("Mute group", n.actions[0].title.toString());
    }

    @Test
    public void tapOpensTheGameAndClearsTheLines() throws Exception {
        push("Game\\GameUpdated", "Sunday was updated", groupId, gameId, null);
        // Tapping the notification opens the game.
        send(shownWithText("Sunday was updated").contentIntent);

        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(gameId, opened.getStringExtra("Game"));
        assertEquals(groupId, opened.getStringExtra("Group"));
        GameActivity game = Robolectric.buildActivity(GameActivity.class, opened).setup().get();
        // The game has opened once its title shows; the next push then lists only its own line, so
        // opening cleared the old lines.
        waitUntil(() -> "Sunday".equals(((TextView) game.findViewById(R.id.title)).getText().toString()));

        push("Game\\GameUpdated", "Sunday was updated again", groupId, gameId, null);
        assertEquals(new HashSet<>(Arrays.asList("Sunday was updated again")), lines(shownWithText("Sunday was updated again")));
    }

    @Test
    public void muteActionHidesItAndDropsTheGroupsNextPushes() throws Exception {
        push("PostedToGroup", "Rui posted in Padel", groupId, null, "5");
        // The first action is Mute group.
        send(shownWithText("Rui posted in Padel").actions[0].actionIntent);
        // The notification is gone as soon as the looper has run, while the stored mute is written
        // later and must be waited for.
        assertTrue(shown().isEmpty());
        waitUntil(() -> app().getRepository().getOrCreateLocalGroupState(groupId).isMuted());

        push("PlayerRSVPGame", "Rui is going", groupId, gameId, null);
        assertTrue(shown().isEmpty());
        // A muted group is still refreshed; only the notification is dropped.
        assertEquals("PlayerRSVPGame " + groupId, refreshes.get(refreshes.size() - 1));
    }

    @Test
    public void mutePostActionDropsThatPostsLikesAndReplies() throws Exception {
        // Post id "5" ties this like, and the reply below, to one post.
        push("LikedPost", "Rui liked your post", groupId, null, "5");
        Notification n = shownWithText("Rui liked your post");
        assertEquals("ChannelPostUpdates", n.getChannelId());
        assertEquals("Mute post", n.actions[0].title.toString());
        // Muting the post stores the mute on that group's post "5".
        send(n.actions[0].actionIntent);
        waitUntil(() -> app().getRepository().getOrCreateLocalPostState(groupId, "5").isMuted());

        push("RepliedToPost", "Rui replied to your post", groupId, null, "5");
        assertTrue(shown().isEmpty());
    }

    @Test
    public void dismissClearsTheLines() throws Exception {
        push("PlayerAddedToGroup", "Rui joined Padel", groupId, null, null);
        // The delete intent fires when the user dismisses the notification.
        send(shownWithText("Rui joined Padel").deleteIntent);

        push("GroupUpdated", "Padel has a new name", groupId, null, null);
        // Only the new line remains, so dismissing cleared the earlier one.
        assertEquals(new HashSet<>(Arrays.asList("Padel has a new name")), lines(shownWithText("Padel has a new name")));
    }

    @Test
    public void unknownTypeOnlyRefreshesTheApp() {
        push("TrophyAwarded", "You won a trophy", groupId, null, null);
        // An unknown type refreshes once and shows nothing.
        assertEquals(Arrays.asList("TrophyAwarded " + groupId), refreshes);
        assertTrue(shown().isEmpty());
    }
}
