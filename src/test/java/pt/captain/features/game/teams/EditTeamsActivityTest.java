/*
 * Drives the team editor against the backend state: each test seeds players, a group and a game in
 * that state, opens the game screen through the inherited openGame, then builds the team activity
 * from the intent the game screen started. Request codes collect in results.codes, which the tests
 * clear before an action and then poll with waitUntil until the expected codes appear, followed by
 * idle() so the main looper applies the view updates. playerRow and pickTeam find a player's row
 * in the players list and change its spinner, and assertions read both the views and the state
 * under its lock.
 */
package pt.captain.features.game.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.game.GameScreenTestBase;

public class EditTeamsActivityTest extends GameScreenTestBase {
    private EditTeamsActivity teams;

    /** A developer's phone (resources: developer_phones): the app's admins edit teams. In no group yet. */
    private static BackendState.Player admin() {
        BackendState.Player admin = state().addPlayer("+15555550100", "Ana");
        // The state object is locked here as at every other read in these tests, and taking the
        // player out of every group's members means it only belongs to the groups a test adds it
        // to.
        synchronized (state()) {
            for (BackendState.Group g : state().groups.values()) g.members.remove(admin.id);
        }
        return admin;
    }

    private void awaitGame(String code) {
        // Both the named request and a GetGame must be recorded before the looper is drained, so
        // the views reflect the game as reloaded after the change.
        waitUntil(() -> results.has(code));
        waitUntil(() -> results.has("GetGame"));
        idle();
    }

    /** The player's row in the list of players to place. */
    private View playerRow(String name) {
        View list = teams.findViewById(R.id.players_list);
        View v = withText(list, name);
        if (v == null) throw new AssertionError("no player " + name + " in " + texts(list));
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Touches the row's team spinner and picks the entry, as a user picks from its list. */
    private void pickTeam(String player, int entry) {
        Spinner spinner = playerRow(player).findViewById(R.id.team_spinner);
        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (1, 1), with down time and event time both set to the current uptime,
        // reaches the spinner before setSelection, as a user's tap on it would.
        spinner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Cleared after the touch and before the selection, so awaitGame only matches the
        // AddPlayerToTeam and GetGame that this pick causes.
        results.codes.clear();
        spinner.setSelection(entry);
        awaitGame("AddPlayerToTeam");
    }

    @Test
    public void anAdminPicksTeamsAndSendsThem() {
        BackendState.Player me = admin(), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        g.status = "2";
        answer(g, me, "2");
        answer(g, bob, "2");
        openGame(me, "Futsal");

        game.findViewById(R.id.game_admin_teams).performClick();
        // Cleared before the team activity is built, so the GetGame awaited next is the new
        // screen's load and not the game screen's earlier one.
        results.codes.clear();
        teams = Robolectric.buildActivity(EditTeamsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitUntil(() -> results.has("GetGame"));
        idle();
        // Two teams are created one click at a time, each waiting for ChangeTeams and the reload;
        // the picks below use entries 1 and 2, so both teams must exist before any player is
        // placed.
        for (int i = 0; i < 2; i++) {
            results.codes.clear();
            teams.findViewById(R.id.button_new_team).performClick();
            awaitGame("ChangeTeams");
        }
        pickTeam("Ana", 1);
        pickTeam("Bob", 2);
        assertTrue(teams.findViewById(R.id.game_admin_send_teams).isEnabled());

        results.codes.clear();
        teams.findViewById(R.id.game_admin_send_teams).performClick();
        waitUntil(() -> results.has("UpdateGame"));
        idle();
        // Sending the teams moves the server game's status from "2" to "4".
        assertEquals("4", serverGame(g.id).status);
        synchronized (state()) {
            List<BackendState.Team> made = new java.util.ArrayList<>();
            // Teams are gathered in the iteration order of the state's teams map; the checks at
            // indexes 0 and 1 rely on that order matching creation order, with the first created
            // team named "Team 1".
            for (BackendState.Team t : state().teams.values()) if (t.gameId == g.id) made.add(t);
            assertEquals("Team 1", made.get(0).name);
            assertEquals(List.of(me.id), made.get(0).players);
            assertEquals(List.of(bob.id), made.get(1).players);
        }
        assertTrue(screen(teams).contains("Teams sent, let's play!"));
    }

    @Test
    public void teamsAreSentOnlyOnceEveryPlayerHasOneAndNamesDiffer() {
        BackendState.Player me = admin(), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Padel", hoursFromNow(5));
        g.status = "2";
        answer(g, me, "2");
        answer(g, bob, "2");
        team(g, "Reds");
        team(g, "Blues");
        openGame(me, "Padel");
        game.findViewById(R.id.game_admin_teams).performClick();
        results.codes.clear();
        teams = Robolectric.buildActivity(EditTeamsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitUntil(() -> results.has("GetGame"));
        idle();

        pickTeam("Ana", 1);
        // With two players and only one placed, the screen reports one missing and keeps the send
        // button disabled.
        assertTrue(screen(teams).contains("1 players missing teams"));
        assertFalse(teams.findViewById(R.id.game_admin_send_teams).isEnabled());
        ((EditText) teams.findViewById(R.id.team_name)).setText("Reds");
        teams.findViewById(R.id.button_new_team).performClick();
        assertEquals("Team already exists, pick another name!", ((EditText) teams.findViewById(R.id.team_name)).getError().toString());
    }

    @Test
    public void confirmingAGameOffersAnAdminToPickTeams() {
        BackendState.Player me = admin(), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Volley", hoursFromNow(5));
        answer(g, bob, "2");
        openGame(me, "Volley");

        game.findViewById(R.id.game_admin_confirm).performClick();
        // Confirming runs through one dialog; after the UpdateGame reload a second dialog offers
        // team creation, and its positive button starts the team editor.
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "UpdateGame");
        assertTrue(dialogTexts().contains("Do you want to create Teams?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(EditTeamsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captainsWhoAreNotAdminsDoNotPickTeams() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        g.status = "2";
        answer(g, bob, "2");
        openGame(me, "Futsal");

        // The first player added to the group, not listed as a developer phone, still gets the
        // admin panel and the cancel action but not the teams action.
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_admin).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_admin_teams).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_admin_cancel).getVisibility());
    }
}
