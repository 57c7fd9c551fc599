/*
 * Seeds the shared backend state with players, a group, a game and its answers, guests or teams.
 * It then opens the game screen through the GameScreenTestBase helpers and checks the texts of the
 * screen and its three answer lists. The asserts show that a player's answer "2" lands in
 * recyclerview_1 and "3" in recyclerview_2, while members with no answer fill recyclerview_3.
 * Captain actions move the game's status to "2" on confirm, "1" on reopen and "3" on cancel. Maps
 * are faked before each test, so the place dialog's markers can be read from FakeMaps.
 */
package pt.captain.features.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import backend.BackendState;
import maps.FakeMaps;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;

public class GameActivityTest extends GameScreenTestBase {

    @Before
    public void maps() throws Exception {
        FakeMaps.install();
    }

    @Test
    public void showsTheAnswersTheGuestsAndThePlace() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob"), carl = newPlayer("Carl"), dan = newPlayer("Dan");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob, carl, dan);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        g.minPlayers = "4";
        g.location = "38.7,-9.1";
        g.locationName = "Pavilion";
        answer(g, bob, "2");
        answer(g, carl, "3");
        guest(g, bob, "Eve", "1");
        openGame(me, "Futsal");

        List<String> shown = screen(game);
        assertTrue(shown.containsAll(List.of("Futsal", "Pavilion", "Going (2 / 4)", "Not going (1 / 4)", "No answer (2 / 4)")));
        View going = game.findViewById(R.id.recyclerview_1);
        assertEquals(List.of("Bob", "Eve"), names(going));
        assertEquals(List.of("Carl"), names(game.findViewById(R.id.recyclerview_2)));
        assertEquals(List.of("Ana", "Dan"), names(game.findViewById(R.id.recyclerview_3)));
        assertTrue(texts(game.findViewById(R.id.recyclerview_guests)).contains("Eve"));
    }

    @Test
    public void aMemberWhoNeverSignedUpShowsAsNotRegistered() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob);
        // Bob adds two numbers through the group's add-players endpoint: one that belongs to no
        // player, and Ana's. Only the first of these has no account.
        call(bob, "POST", "groups/" + group.id + "/add-players", "phone_numbers=351912345098," + me.digits);
        state().addGame(group, "Futsal", hoursFromNow(5));
        openGame(me, "Futsal");

        View noAnswer = game.findViewById(R.id.recyclerview_3);
        // names() keeps only single capitalised words, so the unknown number's row adds nothing
        // here. Its not_registered label is checked in the raw texts instead.
        assertEquals(List.of("Bob", "Ana"), names(noAnswer));
        assertTrue(texts(noAnswer).contains(game.getString(R.string.not_registered)));
    }

    @Test
    public void eachRefreshShowsAPlayersNewAnswerTime() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        answer(g, bob, "2");
        openGame(me, "Futsal");
        List<String> shown = new java.util.ArrayList<>();
        // Runs three times with Bob's answer time at 3, 2 and 1 hours ago. Each pull-to-refresh
        // must show a time text, row.get(1), that none of the earlier refreshes showed.
        for (int hoursAgo = 3; hoursAgo >= 1; hoursAgo--) {
            synchronized (state()) {
                // Written under the state's lock, which the other writes to the shared state also
                // take.
                g.rsvps.get(bob.id).at = hoursFromNow(-hoursAgo);
            }
            results.codes.clear();
            pullToRefresh(game.findViewById(R.id.swipeRefreshLayout));
            waitUntil(() -> results.has("GetGame") && results.has("GetGroup"));
            idle();
            List<String> row = texts(game.findViewById(R.id.recyclerview_1));
            assertEquals("Bob", row.get(0));
            assertTrue(shown + " then " + row, !shown.contains(row.get(1)));
            shown.add(row.get(1));
        }
    }

    /**
     * The pattern is one capital letter followed by lowercase letters. This drops counts, times,
     * labels with spaces and ids, and keeps names such as "Bob" or "Eve".
     */
    private static List<String> names(View list) {
        List<String> out = new java.util.ArrayList<>();
        for (String t : texts(list)) if (t.matches("[A-Z][a-z]+")) out.add(t);
        return out;
    }

    @Test
    public void sentTeamsReplaceTheAnswerLists() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        // With status "4" and teams stored, the answer lists are hidden and the teams panel shows
        // each player next to their team.
        g.status = "4";
        answer(g, me, "2");
        answer(g, bob, "2");
        team(g, "Reds", me);
        team(g, "Blues", bob);
        openGame(me, "Futsal");

        assertEquals(View.GONE, game.findViewById(R.id.going_layout).getVisibility());
        List<String> teams = texts(game.findViewById(R.id.teams_layout));
        assertTrue(teams.toString(), teams.containsAll(List.of("Teams", "Ana", "Reds", "Bob", "Blues")));
    }

    @Test
    public void aPlayerAnswersGoingThenNotGoing() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        // Bob is listed first, so Ana answers as a plain member.
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        openGame(me, "Futsal");

        results.codes.clear();
        // The first answer needs no dialog. The cancel below first asks for confirmation with
        // cancel_title.
        game.findViewById(R.id.player_confirm).performClick();
        awaitReload("Rsvp");
        assertEquals("2", serverGame(g.id).rsvps.get(me.id).status);
        assertEquals(List.of("Ana"), names(game.findViewById(R.id.recyclerview_1)));

        game.findViewById(R.id.player_cancel).performClick();
        idle();
        assertTrue(dialogTexts().contains(game.getString(R.string.cancel_title)));
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "Rsvp");
        assertEquals("3", serverGame(g.id).rsvps.get(me.id).status);
        assertEquals(List.of("Ana"), names(game.findViewById(R.id.recyclerview_2)));
    }

    @Test
    public void aCaptainConfirmsReopensAndCancelsTheGame() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        openGame(me, "Futsal");

        // Each captain action asks in a dialog, then sends UpdateGame and reloads the game. The
        // status is read from the server after each step.
        game.findViewById(R.id.game_admin_confirm).performClick();
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "UpdateGame");
        assertEquals("2", serverGame(g.id).status);
        assertTrue(screen(game).contains(game.getString(R.string.game_confirmed)));

        game.findViewById(R.id.game_admin_reopen).performClick();
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "UpdateGame");
        assertEquals("1", serverGame(g.id).status);

        game.findViewById(R.id.game_admin_cancel).performClick();
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "UpdateGame");
        assertEquals("3", serverGame(g.id).status);
        assertTrue(screen(game).contains(game.getString(R.string.game_canceled)));
    }

    @Test
    public void otherPlayersGetNoCaptainActions() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        state().addGame(group, "Futsal", hoursFromNow(5));
        openGame(me, "Futsal");

        assertEquals(View.GONE, game.findViewById(R.id.game_admin).getVisibility());
        // A plain member still reaches the settings menu item, but gets the
        // not_a_captain_edit_game_message dialog. Its positive button opens the group screen.
        assertTrue(shadowOf(game).clickMenuItem(R.id.action_settings));
        idle();
        assertTrue(dialogTexts().contains(game.getString(R.string.not_a_captain_edit_game_message)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GroupActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingCanBeAnsweredOrChangedOnceTheGameStarted() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(-1));
        openStartedGame(me, g);

        // Once the start time has passed, the answer buttons, the captain panel and the guest
        // invite panel are all hidden.
        assertEquals(View.GONE, game.findViewById(R.id.player_answer).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_admin).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.add_guests_layout).getVisibility());
    }

    @Test
    public void thePlaceOpensInAMapsOrRideApp() {
        // Only the maps and Waze packages are installed, which is why the Uber action is expected
        // to be hidden.
        installApp("com.google.android.apps.maps");
        installApp("com.waze");
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        g.location = "38.7,-9.1";
        g.locationName = "Pavilion";
        openGame(me, "Futsal");

        game.findViewById(R.id.game_location_layout).performClick();
        idle();
        assertEquals(List.of(new LatLng(38.7, -9.1)), FakeMaps.markers);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.action_open_uber).getVisibility());
        dialog.findViewById(R.id.action_open_maps).performClick();
        Intent maps = shadowOf(game).getNextStartedActivity();
        // The maps action starts a google.navigation Intent bound to the maps package. The Waze
        // action uses a plain geo URI bound to com.waze. Both use the game's "lat,lng" text.
        assertEquals("google.navigation:q=38.7,-9.1", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        dialog.findViewById(R.id.action_open_waze).performClick();
        Intent waze = shadowOf(game).getNextStartedActivity();
        assertEquals("geo:38.7,-9.1", waze.getDataString());
        assertEquals("com.waze", waze.getPackage());
    }

    /** An app with a launcher activity, as LocationDialogs looks for it. */
    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package alone is not enough. The activity and its MAIN / LAUNCHER /
        // DEFAULT filter are added as well, so that a launch-intent lookup for the package
        // resolves to it.
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
