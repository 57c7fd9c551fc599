/*
 * Robolectric tests of the Notifications tab. Bob acts through backend calls to create notices for
 * Ana, and the tests then check the badge on the bottom navigation, the list texts and row
 * highlighting, and that viewing the tab or tapping a row marks notices read on the server.
 * allRead scans the backend notices while holding the state lock. row climbs from a text view up
 * to the direct child of the RecyclerView, which is the list item.
 */
package pt.captain.features.mainactivity.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;

import org.junit.Test;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.game.GameActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class NotificationsFragmentTest extends MainScreenTestBase {

    private boolean allRead(BackendState.Player me) {
        synchronized (state()) {
            // The method is true when none of the player's notices lacks a read time, and it is
            // also true when the player has no notices, because allMatch on an empty stream
            // returns true.
            return state().notices.values().stream().filter(n -> n.playerId == me.id).allMatch(n -> n.readAt != null);
        }
    }

    /** The row (the list item) showing the text. */
    private View row(View page, String text) {
        View v = withText(page, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void enteringTheTabListsNotificationsAndMarksThemAllRead() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game game = state().addGame(group, "Futsal", hoursFromNow(5));
        // Bob's two actions, the game status post and the captain change, should each create one
        // notice for Ana, which the badge count of 2 checks.
        call(bob, "POST", "games/" + game.id, "status=2");
        call(bob, "POST", "groups/" + group.id + "/set-captains", "captains_ids=" + me.id);
        openMainScreen(me);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(2, nav.getBadge(R.id.bottom_notifications).getNumber());

        selectTab(R.id.bottom_notifications);
        View page = page(NotificationsFragment.class).getView();
        // The captain notice, the newer one, is at index 0 and the game confirmation is at index
        // 2, so the list is newest first.
        assertEquals(main.getString(R.string.notification_new_captains, "Bob", "Tuesday Club"), texts(page).get(0));
        assertEquals(main.getString(R.string.notification_game_confirmed, "Bob", "Futsal", "Tuesday Club"), texts(page).get(2));
        // Marking the notices read happens after the tab opens, so the test waits both for the
        // server state to change and for the badge to be removed, not just set to zero.
        waitUntil(() -> allRead(me) && nav.getBadge(R.id.bottom_notifications) == null);
    }

    @Test
    public void tappingAnUnreadNotificationMarksItReadAndOpensItsGame() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game game = state().addGame(group, "Futsal", hoursFromNow(5));
        call(bob, "POST", "games/" + game.id, "status=2");
        openMainScreen(me);
        selectTab(R.id.bottom_notifications);
        // Every earlier notice is read before the status=3 post, so only the cancel notice made
        // after it is unread.
        waitUntil(() -> allRead(me));

        call(bob, "POST", "games/" + game.id, "status=3");
        leaveAndReturn();
        View page = page(NotificationsFragment.class).getView();
        View unread = row(page, main.getString(R.string.notification_game_canceled, "Bob", "Futsal", "Tuesday Club"));
        View read = row(page, main.getString(R.string.notification_game_confirmed, "Bob", "Futsal", "Tuesday Club"));
        // An unread row has a ColorDrawable background and a read row does not.
        assertTrue(unread.getBackground() instanceof ColorDrawable);
        assertFalse(read.getBackground() instanceof ColorDrawable);
        assertFalse(allRead(me));

        unread.performClick();
        // The tap opens GameActivity with both the game id and its group id as string extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(game.id), opened.getStringExtra("Game"));
        assertEquals(String.valueOf(group.id), opened.getStringExtra("Group"));
        // Tapping the row also marks the cancel notice read, so every notice of Ana's is read
        // again.
        waitUntil(() -> allRead(me));
    }

    @Test
    public void withoutNotificationsShowsEmptyState() {
        openMainScreen(newPlayer("Ana"));
        selectTab(R.id.bottom_notifications);
        // With no notices, the only text on the page is the empty-notifications message.
        assertEquals(Arrays.asList(main.getString(R.string.empty_notifications)), texts(page(NotificationsFragment.class).getView()));
    }
}
