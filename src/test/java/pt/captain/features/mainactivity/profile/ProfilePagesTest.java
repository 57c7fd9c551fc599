/*
 * Robolectric tests of the History and Friends pages under the Profile tab. Each test seeds
 * backend players, groups and games, opens the main screen and reads the texts of the page.
 * history expects the History page to be the page shown when the Profile tab opens. friends grants
 * contacts access, selects the second tab and idles so the fragment is created before it is looked
 * up.
 */
package pt.captain.features.mainactivity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.game.GameActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.features.mainactivity.previousgames.PreviousGamesFragment;
import pt.captain.features.mainactivity.profile.friends.FriendsFragment;
import pt.captain.features.player.PlayerActivity;

/** The History and Friends pages of the Profile tab. */
public class ProfilePagesTest extends MainScreenTestBase {

    private View history() {
        selectTab(R.id.bottom_profile);
        return page(PreviousGamesFragment.class).getView();
    }

    private View friends() {
        // Access is granted before the page opens, so the page lists friends instead of asking for
        // contacts permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        selectTab(R.id.bottom_profile);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return page(FriendsFragment.class).getView();
    }

    @Test
    public void historyListsPreviousGamesAndARowOpensTheGame() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        // One game is two days in the past and another five hours ahead; the History page is
        // expected to list the past one first.
        BackendState.Game old = state().addGame(group, "Futsal", hoursFromNow(-48));
        state().addGame(group, "Padel", hoursFromNow(5));
        openMainScreen(me);
        View page = history();

        assertEquals("Futsal", texts(page).get(0));
        // The text at index 5 is expected to read not responded, since Ana never answered the old
        // game.
        assertEquals(main.getString(R.string.not_responded), texts(page).get(5));
        tapRow(page, "Futsal");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        // Opening a History row starts GameActivity with the old game's id as a string in the Game
        // extra.
        assertEquals(String.valueOf(old.id), opened.getStringExtra("Game"));
    }

    @Test
    public void withoutPreviousGamesHistoryShowsEmptyState() {
        openMainScreen(newPlayer("Ana"));
        assertEquals(Arrays.asList(main.getString(R.string.empty_profile_games)), texts(history()));
    }

    @Test
    public void friendsListsPlayersWithTheGroupsInCommonAndARowOpensTheProfile() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob"), carl = newPlayer("Carl");
        state().addGroup("Tuesday Club", bob, me, carl);
        state().addGroup("Padel Pals", me, bob);
        openMainScreen(me);
        // The wait holds until the repository has both other players, so the Friends page is
        // complete when it opens.
        waitUntil(() -> app().getRepository().getPlayers().size() == 2);
        View page = friends();

        String add = main.getString(R.string.add_to_group);
        // Carl is listed before Bob; each row gives the name, the groups shared with Ana joined by
        // a comma and space, and the add button.
        assertEquals(Arrays.asList("Carl", main.getString(R.string.in_group) + "Tuesday Club", add,
                "Bob", main.getString(R.string.in_group) + "Tuesday Club, Padel Pals", add), texts(page));
        tapRow(page, "Bob");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The profile opens with the player id, as a string, in the PlayerId extra.
        assertEquals(String.valueOf(bob.id), opened.getStringExtra("PlayerId"));
    }

    @Test
    public void withoutFriendsOffersToShareTheApp() {
        openMainScreen(newPlayer("Ana"));
        // With no friends, the page shows the empty text and a share-app button.
        assertEquals(Arrays.asList(main.getString(R.string.empty_profile_friends), main.getString(R.string.share_app)), texts(friends()));
    }
}
