/*
 * Covers inviting, approving, rejecting and cancelling a game's guests through the game screen and
 * the player picker, and checks the shared backend state after each step. guestRow finds a name's
 * text in recyclerview_guests and climbs up to the list's direct child, so that the row's own
 * buttons can be reached. After each guest action, awaitReload waits for the action's request and
 * for the GetGame / GetGroup reload, so the next guestRow call reads fresh rows. A captain is the
 * player listed first in addGroup. The tests vary whether Ana is that captain, the inviter, or
 * neither.
 */
package pt.captain.features.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.playerpick.PlayerPickActivity;

public class GuestsTest extends GameScreenTestBase {

    /** The guest list's row showing this name. */
    private View guestRow(String name) {
        View v = withText(game.findViewById(R.id.recyclerview_guests), name);
        // Lists the guest rows' texts in the error so that a missing name shows what was actually
        // on screen.
        if (v == null) throw new AssertionError("no guest " + name + " in " + texts(game.findViewById(R.id.recyclerview_guests)));
        while (v.getParent() != game.findViewById(R.id.recyclerview_guests)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aPlayerInvitesAGuestThroughThePicker() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        openGame(me, "Futsal");

        game.findViewById(R.id.add_guests).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        // The add_guests button opens the player picker in guest mode, marked by the boolean
        // "Guest" extra.
        assertTrue(next.getBooleanExtra("Guest", false));
        PlayerPickActivity picker = Robolectric.buildActivity(PlayerPickActivity.class, next).setup().get();
        idle();
        picker.findViewById(R.id.add_phone).performClick();
        idle();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.custom_name);
        // Pressing OK with an empty name must keep the dialog open and set name_invalid on the
        // field. Only the second press, after "Eve" is typed, closes it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(game.getString(R.string.name_invalid), String.valueOf(name.getError()));
        name.setText("Eve");
        press(DialogInterface.BUTTON_POSITIVE);
        results.codes.clear();
        picker.findViewById(R.id.fab).performClick();
        waitUntil(() -> results.has("AddGuest"));
        idle();
        assertTrue(picker.isFinishing());
        synchronized (state()) {
            // Only one guest exists in this test, so the first value in the map is Eve.
            BackendState.Guest eve = state().guests.values().iterator().next();
            assertEquals("Eve", eve.name);
            assertEquals(me.id, eve.inviterId);
            assertEquals(g.id, eve.gameId);
        }

        results.codes.clear();
        // Pausing and resuming the kept controller makes the game screen reload. The inviter's row
        // then offers guests_cancel_invitation.
        gameScreen.pause().resume();
        waitUntil(() -> results.has("GetGame") && results.has("GetGroup"));
        idle();
        assertTrue(texts(guestRow("Eve")).contains(game.getString(R.string.guests_cancel_invitation)));
    }

    @Test
    public void aPendingGuestStaysListedAfterTheInviterLeavesTheGroup() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        guest(state().addGame(group, "Futsal", hoursFromNow(5)), bob, "Eve", "0");
        // Bob leaves the group through the DELETE leave endpoint. His pending guest, with status
        // "0", must still be listed with an approve button for Ana as captain.
        call(bob, "DELETE", "groups/" + group.id + "/leave", "");
        openGame(me, "Futsal");

        assertTrue(texts(guestRow("Eve")).contains(game.getString(R.string.approve)));
    }

    @Test
    public void aCaptainApprovesOneGuestAndRejectsAnother() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        BackendState.Guest eve = guest(g, bob, "Eve", "0"), finn = guest(g, bob, "Finn", "0");
        openGame(me, "Futsal");

        results.codes.clear();
        assertEquals(game.getString(R.string.approve), ((TextView) guestRow("Eve").findViewById(R.id.approve_button)).getText().toString());
        // Approve has to finish reloading before Finn's row is looked up, because the reload
        // rebuilds the list's rows.
        guestRow("Eve").findViewById(R.id.approve_button).performClick();
        awaitReload("ConfirmGuest");
        results.codes.clear();
        guestRow("Finn").findViewById(R.id.reject_button).performClick();
        awaitReload("RejectGuest");

        // eve and finn are the same objects stored in the shared state, so their status reflects
        // what the server set: "1" for approved and "2" for rejected.
        assertEquals("1", eve.status);
        assertEquals("2", finn.status);
        assertTrue(texts(guestRow("Eve")).contains(game.getString(R.string.guests_accepted_by_captain)));
        assertTrue(texts(guestRow("Finn")).contains(game.getString(R.string.guests_rejected_by_captain)));
    }

    @Test
    public void theInviterCancelsTheirGuest() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        BackendState.Guest eve = guest(g, me, "Eve", "0");
        openGame(me, "Futsal");

        // Ana is the inviter but not the captain. She gets no approve button, and reject_button
        // acts as cancel after a confirmation dialog.
        assertEquals(View.GONE, guestRow("Eve").findViewById(R.id.approve_button).getVisibility());
        guestRow("Eve").findViewById(R.id.reject_button).performClick();
        idle();
        pressAndReload(DialogInterface.BUTTON_POSITIVE, "CancelGuest");
        synchronized (state()) {
            // A cancelled guest is removed from the state entirely, not marked with a status.
            assertNull(state().guests.get(eve.id));
        }
    }

    @Test
    public void guestsAreHiddenFromOthersAndClosedOnceTheGameIsConfirmed() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob"), carl = newPlayer("Carl");
        BackendState.Group group = state().addGroup("Tuesday Club", bob, me, carl);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        guest(g, carl, "Eve", "0");
        openGame(me, "Futsal");
        // Ana is neither captain nor the inviter of Carl's guest, so the guest list stays hidden
        // from her while inviting stays open.
        assertEquals(View.GONE, game.findViewById(R.id.recyclerview_guests).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.add_guests_layout).getVisibility());

        synchronized (state()) {
            // Setting status "2" confirms the game. After the refresh, the invite panel must be
            // hidden.
            g.status = "2";
            g.updatedAt++;
        }
        results.codes.clear();
        pullToRefresh(game.findViewById(R.id.swipeRefreshLayout));
        awaitReload("GetGame");
        assertEquals(View.GONE, game.findViewById(R.id.add_guests_layout).getVisibility());
    }
}
