/*
 * Tests the games page of the main screen. Upcoming games are grouped under day headings such as
 * today and next week, and a row opens the game screen with the game's and group's ids. An empty
 * list shows a single empty-state text. Pulling to refresh reloads the games, so new ones appear
 * and a heading left without games disappears. Backend games are set up before the screen opens,
 * or changed between the open and a pull whose GetGames result is awaited.
 */
package pt.captain.features.mainactivity.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.game.GameActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class GamesFragmentTest extends MainScreenTestBase {

    @Test
    public void sectionsListUpcomingGamesAndARowOpensTheGame() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        // 0.02 hours is 72 seconds ahead, so Futsal is expected under the today heading; Padel, 7
        // * 24 = 168 hours ahead, under next week.
        BackendState.Game futsal = state().addGame(group, "Futsal", hoursFromNow(0.02));
        state().addGame(group, "Padel", hoursFromNow(7 * 24));
        openMainScreen(me);

        View games = page(GamesFragment.class).getView();
        List<String> shown = texts(games);
        assertEquals(Arrays.asList(main.getString(R.string.today), "Futsal"), shown.subList(0, 2));
        // The going question is expected five texts after the game's name in the flattened list,
        // that is, within Futsal's row.
        assertEquals(main.getString(R.string.going_question), shown.get(shown.indexOf("Futsal") + 5));
        int nextWeek = shown.indexOf(main.getString(R.string.next_week));
        assertEquals("Padel", shown.get(nextWeek + 1));

        tapRow(games, "Futsal");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(futsal.id), opened.getStringExtra("Game"));
        assertEquals(String.valueOf(group.id), opened.getStringExtra("Group"));
    }

    @Test
    public void withoutGamesShowsEmptyStateAndPullToRefreshLoadsNewOnes() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        openMainScreen(me);
        GamesFragment fragment = page(GamesFragment.class);
        // With no games, the whole page shows only the empty-state text.
        assertEquals(Arrays.asList(main.getString(R.string.empty_games)), texts(fragment.getView()));

        state().addGame(group, "Futsal", hoursFromNow(0.02));
        // Cleared so the wait below sees the GetGames result of this refresh rather than the one
        // from opening.
        results.codes.clear();
        // The fragment's root view is the SwipeRefreshLayout itself.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView();
        pullToRefresh(swipe);
        waitUntil(() -> results.has("GetGames"));
        idle();

        // The spinner must have stopped once the refreshed games show.
        assertFalse(swipe.isRefreshing());
        assertTrue(texts(fragment.getView()).contains("Futsal"));
        assertFalse(texts(fragment.getView()).contains(main.getString(R.string.empty_games)));
    }

    @Test
    public void aSectionLeftWithoutGamesIsClearedOnRefresh() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group tuesday = state().addGroup("Tuesday Club", bob, me);
        state().addGame(tuesday, "Futsal", hoursFromNow(0.02));
        state().addGame(state().addGroup("Friday Club", me), "Padel", hoursFromNow(7 * 24));
        openMainScreen(me);
        GamesFragment fragment = page(GamesFragment.class);
        assertTrue(texts(fragment.getView()).contains("Futsal"));

        // Bob removes the player from Tuesday Club, so Futsal, the only game today, should leave
        // the list and take the today heading with it, while Padel from Friday Club stays.
        call(bob, "POST", "groups/" + tuesday.id + "/kick-player", "player_id=" + me.id);
        results.codes.clear();
        pullToRefresh((SwipeRefreshLayout) fragment.getView());
        waitUntil(() -> results.has("GetGames"));
        idle();

        List<String> shown = texts(fragment.getView());
        assertFalse(shown.contains("Futsal"));
        assertFalse(shown.contains(main.getString(R.string.today)));
        assertTrue(shown.contains("Padel"));
    }
}
