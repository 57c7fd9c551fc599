/*
 * Drives the notification settings screen and the Groups tab of the main screen under Robolectric,
 * then checks each outcome with a real push. startApp adds a new player with one group, Padel,
 * signs in and starts MainActivity. openNotificationSettings goes from the main menu to
 * NotificationSettingsActivity and waits until the group's row and its stored state both exist.
 * Each test then changes the master switch or the group's mute, sends a game update through
 * PushNotificationTest.push, and counts what PushNotificationTest.shown reports: none when the
 * push is dropped, one when it gets through.
 */
package pt.captain.features.settings.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.android.R;
import pt.captain.entities.LocalGroupState;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.settings.SettingsActivity;
import pt.captain.utils.notifications.NotificationMuteHelper;
import pt.captain.utils.notifications.PushNotificationTest;

/** The notification settings screen (master switch, group rows) and the Groups tab's muted icon. */
public class NotificationSettingsActivityTest extends AppTestBase {
    /**
     * Static, so the count carries over although JUnit makes a new instance per test: the first
     * test gets +351910000001, the second +351910000002.
     */
    private static int lastPhone;
    /**
     * Kept as a string, the form both the DAO lookup and the push data take.
     */
    private String groupId;
    private MainActivity main;

    @Before
    public void startApp() {
        BackendState.Player me;
        // Holding the state's lock keeps both additions together; BackendServer locks its state
        // the same way around each request it serves.
        synchronized (state()) {
            // A new player each test, so the screens list only this test's group (the stand-in's
            // state lives for the whole class).
            me = state().addPlayer(String.format("+35191000%04d", ++lastPhone), "Ana");
            groupId = String.valueOf(state().addGroup("Padel", me).id);
        }
        signIn(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Main screen menu, Settings, Notifications; waits for the group's row and its mute state. */
    private NotificationSettingsActivity openNotificationSettings() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips other activities the menu click started until SettingsActivity; if none is left,
        // next is null and the loop throws.
        while (!next.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // Built from the captured intent, so the screen gets any extras the main screen set.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settings.findViewById(R.id.notifications_layout).performClick();
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitUntil(() -> row(screen) != null && groupState() != null);
        return screen;
    }

    /**
     * The group's stored mute state (read only). Rows create it when they first bind; a test acts
     * once that is done, as a first bind's write would otherwise race the mute.
     */
    private LocalGroupState groupState() {
        return app().getRepository().getLocalGroupStateDao().getById(groupId);
    }

    private static View row(NotificationSettingsActivity screen) {
        // The list holds only this test's group, so the first child is its row; null until a row
        // is laid out.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static boolean rowEnabled(NotificationSettingsActivity screen) {
        // Enabled reads as unmuted: the tests wait for it to turn off after a mute and on after an
        // unmute.
        return row(screen).findViewById(R.id.group_notifications).isEnabled();
    }

    private void pushGameUpdate() {
        // Game id "1" and no post id; the tests use it to see whether this group's pushes still
        // get through.
        PushNotificationTest.push("Game\\GameUpdated", "Sunday was updated", groupId, "1", null);
    }

    @Test
    public void masterSwitchOffDropsEveryPush() {
        NotificationSettingsActivity screen = openNotificationSettings();
        CompoundButton master = screen.findViewById(R.id.action_notifications_general);
        // Waits for the switch to show notifications on, so the click turns them off rather than
        // racing the initial state.
        waitUntil(master::isChecked);
        master.performClick();

        // Read straight after the click, so the switch must have stored the preference by the time
        // performClick returns.
        assertFalse(app().getPrefs().isNotificationsEnabled());
        pushGameUpdate();
        assertTrue(PushNotificationTest.shown().isEmpty());
    }

    @Test
    public void rowTapMutesTheGroup() {
        NotificationSettingsActivity screen = openNotificationSettings();
        waitUntil(() -> rowEnabled(screen));
        // Tapping an unmuted row mutes the group; a toast names it and the row turns disabled.
        row(screen).performClick();

        waitUntil(() -> "Notifications muted for Padel".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !rowEnabled(screen));
        pushGameUpdate();
        assertTrue(PushNotificationTest.shown().isEmpty());
    }

    @Test
    public void unmutingWhileAllAreOffAsksToTurnThemOn() {
        NotificationSettingsActivity screen = openNotificationSettings();
        waitUntil(() -> rowEnabled(screen));
        // Mutes the group, then turns the master switch off, so both are off when the row is
        // tapped again.
        row(screen).performClick();
        waitUntil(() -> !rowEnabled(screen));
        CompoundButton master = screen.findViewById(R.id.action_notifications_general);
        master.performClick();

        // With notifications off, the tap asks through a dialog instead of unmuting at once.
        row(screen).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.notifications_disabled_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Accepting turns notifications on and unmutes the group, as the toast, checked switch and
        // enabled row then show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> "Notifications on for Padel".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> master.isChecked() && rowEnabled(screen));
        pushGameUpdate();
        // Exactly one shown means neither the switch nor the mute drops it any more.
        assertEquals(1, PushNotificationTest.shown().size());
    }

    @Test
    public void groupsTabMutedIconUnmutesTheGroup() {
        main.findViewById(R.id.bottom_groups).performClick();
        // Waits for the icon's view, the stored state and its last-read time, so the tab's own
        // writes to that state finish before the mute below.
        waitUntil(() -> main.findViewById(R.id.group_muted) != null && groupState() != null && groupState().getLastRead() != null);
        // Mutes through the helper rather than the screen; the tab must then show the icon.
        NotificationMuteHelper.setGroupMuted(groupId, true);
        waitUntil(() -> main.findViewById(R.id.group_muted).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.group_muted).performClick();

        waitUntil(() -> "Notifications on for Padel".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> main.findViewById(R.id.group_muted).getVisibility() == View.GONE);
        pushGameUpdate();
        assertEquals(1, PushNotificationTest.shown().size());
    }
}
