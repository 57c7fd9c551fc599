/*
 * Gives the game screen tests one way to open a game, to press dialog buttons and to seed guests,
 * answers and teams. openGame starts from the main screen's games tab. openStartedGame goes
 * through the app's notification target, because a game that has started is no longer listed
 * there. Both end in showGame, which clears results, builds GameActivity and waits for its GetGame
 * and GetGroup requests. awaitReload and pressAndReload wait first for an action's request code
 * and then for that same pair of reload codes. All seeding and reading of the shared backend state
 * happens under the lock of state().
 */
package pt.captain.features.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainScreenTestBase;

/** Opens a game from the app's start (the games tab's row) and acts on its dialogs. */
public abstract class GameScreenTestBase extends MainScreenTestBase {
    protected GameActivity game;
    /**
     * Kept alongside game so that tests can drive the activity's lifecycle, for example
     * pause().resume() to force a reload.
     */
    protected ActivityController<GameActivity> gameScreen;

    /** The main screen, then the game's row in the games tab. */
    protected GameActivity openGame(BackendState.Player me, String name) {
        openMainScreen(me);
        // The games tab fills in asynchronously, so the row is waited for before it is tapped.
        waitUntil(() -> withText(main.findViewById(R.id.viewpager), name) != null);
        tapRow(main.findViewById(R.id.viewpager), name);
        return showGame(shadowOf(main).getNextStartedActivity());
    }

    /** A started game is no longer among the upcoming ones: it opens the way a notification about it does. */
    protected GameActivity openStartedGame(BackendState.Player me, BackendState.Game g) {
        signIn(me);
        // Uses the "GameUpdated" target with the group and game ids as strings. The activity it
        // starts is recorded on the application, not on an activity.
        app().openNotificationTarget(app(), "GameUpdated", String.valueOf(g.groupId), String.valueOf(g.id), null);
        return showGame(shadowOf(app()).getNextStartedActivity());
    }

    protected GameActivity showGame(Intent intent) {
        results.codes.clear();
        gameScreen = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = gameScreen.get();
        waitUntil(() -> results.has("GetGame") && results.has("GetGroup"));
        idle();
        return game;
    }

    /** Waits for the request's result and the reload that follows it. */
    protected void awaitReload(String code) {
        waitUntil(() -> results.has(code));
        waitUntil(() -> results.has("GetGame") && results.has("GetGroup"));
        idle();
    }

    protected List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may be either the AndroidX or the framework AlertDialog. These are unrelated
        // classes, so each one needs its own cast to reach getButton.
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
        button.performClick();
        idle();
    }

    /** Presses a button of the dialog, then waits for the request it sends and the reload. */
    protected void pressAndReload(int which, String code) {
        // Cleared before the press so that awaitReload waits for this press's request and not for
        // an earlier one.
        results.codes.clear();
        press(which);
        awaitReload(code);
    }

    protected static void answer(BackendState.Game g, BackendState.Player p, String status) {
        synchronized (state()) {
            BackendState.Rsvp r = new BackendState.Rsvp();
            r.status = status;
            // The answer time is in seconds and set one minute in the past, so it sits before
            // anything the test does next.
            r.at = System.currentTimeMillis() / 1000 - 60;
            g.rsvps.put(p.id, r);
        }
    }

    protected static BackendState.Guest guest(BackendState.Game g, BackendState.Player inviter, String name, String status) {
        synchronized (state()) {
            BackendState.Guest guest = new BackendState.Guest();
            // Ids start at 500 and follow the map's size, so the first guest gets 500 and the
            // second 501. Teams below use the same scheme.
            guest.id = 500 + state().guests.size();
            guest.gameId = g.id;
            guest.inviterId = inviter.id;
            guest.name = name;
            guest.phone = "";
            guest.status = status;
            guest.createdAt = guest.updatedAt = System.currentTimeMillis() / 1000 - 60;
            state().guests.put(guest.id, guest);
            return guest;
        }
    }

    protected static BackendState.Team team(BackendState.Game g, String name, BackendState.Player... players) {
        synchronized (state()) {
            BackendState.Team t = new BackendState.Team();
            t.id = 500 + state().teams.size();
            t.gameId = g.id;
            t.groupId = g.groupId;
            t.name = name;
            // Stores player ids, not player objects, in the order they are given.
            for (BackendState.Player p : players) t.players.add(p.id);
            state().teams.put(t.id, t);
            return t;
        }
    }

    protected static BackendState.Game serverGame(int id) {
        synchronized (state()) {
            return state().games.get(id);
        }
    }
}
