/*
 * Tests the main screen's navigation and syncing, each test starting from openMainScreen for a
 * fresh player. Pager positions are checked against the bottom navigation: groups is page 0, games
 * 1, profile 2 and notifications 3. The add item toggles a bottom sheet without changing the page,
 * and the toolbar menu starts the settings and feedback screens. Leaving and returning reloads
 * data and updates the badges. nextScreen takes, and so consumes, the next intent the main screen
 * started, so each call reads a different start.
 */
package pt.captain.features.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;

import org.junit.Test;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.feedback.FeedbackActivity;
import pt.captain.features.mainactivity.games.GamesFragment;
import pt.captain.features.mainactivity.groups.GroupsFragment;
import pt.captain.features.mainactivity.notifications.NotificationsFragment;
import pt.captain.features.mainactivity.profile.ProfileFragment;
import pt.captain.features.newgame.NewGameActivity;
import pt.captain.features.playerpick.PlayerPickActivity;
import pt.captain.features.settings.SettingsActivity;

public class MainActivityTest extends MainScreenTestBase {

    private int currentPage() {
        return ((ViewPager2) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedSessionOpensGamesPageAndBottomNavigationSwitchesPages() {
        openMainScreen(newPlayer("Ana"));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.bottom_games, nav.getSelectedItemId());
        // A stored session lands on the games tab, which sits at pager index 1, not 0.
        assertEquals(1, currentPage());
        page(GamesFragment.class);

        selectTab(R.id.bottom_groups);
        assertEquals(0, currentPage());
        page(GroupsFragment.class);
        selectTab(R.id.bottom_profile);
        assertEquals(2, currentPage());
        page(ProfileFragment.class);
        selectTab(R.id.bottom_notifications);
        assertEquals(3, currentPage());
        page(NotificationsFragment.class);
    }

    @Test
    public void addOpensTheSheetWithNewGameAndNewGroup() {
        openMainScreen(newPlayer("Ana"));
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet));

        selectTab(R.id.bottom_add);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Opening the sheet leaves the pager on the games page.
        assertEquals(1, currentPage());
        main.findViewById(R.id.action_new_game).performClick();
        assertEquals(NewGameActivity.class.getName(), nextScreen());

        // A second tap on add collapses the sheet; a third reopens it so the new group entry can
        // be clicked.
        selectTab(R.id.bottom_add);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        selectTab(R.id.bottom_add);
        main.findViewById(R.id.action_new_group).performClick();
        assertEquals(PlayerPickActivity.class.getName(), nextScreen());
    }

    @Test
    public void toolbarMenuOpensSettingsAndFeedback() {
        openMainScreen(newPlayer("Ana"));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), nextScreen());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_feedback));
        assertEquals(FeedbackActivity.class.getName(), nextScreen());
    }

    @Test
    public void everyResumeSyncsDataAndBadges() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        state().addGame(group, "Futsal", hoursFromNow(2));
        // This game started an hour ago, and the badge below counts 1, for Futsal alone.
        state().addGame(group, "Started", hoursFromNow(-1));
        openMainScreen(me);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(1, nav.getBadge(R.id.bottom_games).getNumber());
        // With no notifications the badge is absent (null) rather than showing zero.
        assertNull(nav.getBadge(R.id.bottom_notifications));
        synchronized (state()) {
            // After opening, the player's stored language matches the device default; it is read
            // under the state lock.
            assertEquals(Locale.getDefault().getLanguage(), me.lang);
        }

        // Bob adds a game three hours ahead through the API; after leaveAndReturn the games badge
        // goes from 1 to 2 and one notification appears.
        call(bob, "POST", "groups/" + group.id + "/games", "name=Padel&starts_at=" + hoursFromNow(3));
        leaveAndReturn();

        assertEquals(2, nav.getBadge(R.id.bottom_games).getNumber());
        assertEquals(1, nav.getBadge(R.id.bottom_notifications).getNumber());
        assertTrue(texts(page(GamesFragment.class).getView()).contains("Padel"));
    }
}
