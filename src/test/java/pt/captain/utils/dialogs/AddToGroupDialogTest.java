/*
 * Tests the dialog that adds a member's player to one of my groups, reached from his profile.
 * openGroupList creates the players and groups, then opens Alpha's details as Ana and opens Bob's
 * profile from his row. It taps Add to group and returns the dialog's list of groups. Each test
 * taps one group: Beta asks to confirm and adds Bob, Alpha only shows a toast, and Gamma offers to
 * open the group instead.
 */
package pt.captain.utils.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.groupdetails.GroupScreensTestBase;
import pt.captain.features.player.PlayerActivity;

/** Adding a member's profile player to one of my groups: Alpha holds us both, Beta is mine, Gamma is Cid's. */
public class AddToGroupDialogTest extends GroupScreensTestBase {

    private BackendState.Player me, bob;
    private BackendState.Group beta, gamma;
    private PlayerActivity profile;

    /** Group details of Alpha, Bob's row, Open profile, then Add to group. */
    private View openGroupList() {
        me = newPlayer("Ana");
        bob = newPlayer("Bob");
        BackendState.Player cid = newPlayer("Cid");
        state().addGroup("Alpha", me, bob);
        beta = state().addGroup("Beta", me);
        gamma = state().addGroup("Gamma", cid, me);
        openDetails(me, "Alpha");
        memberAction("Bob", R.id.action_open_profile);
        Intent next = shadowOf(details).getNextStartedActivity();
        // Pauses the details screen as the profile comes to the front, as Android would.
        detailsController.pause();
        profile = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        // The button only has a listener once the profile has loaded, so clicking earlier would do
        // nothing.
        waitUntil(() -> profile.findViewById(R.id.add_players).hasOnClickListeners());
        profile.findViewById(R.id.add_players).performClick();
        // Runs the main looper so the dialog is showing before its list is read.
        idle();
        return latestDialog().findViewById(R.id.recyclerView);
    }

    @Test
    public void captainConfirmsAndThePlayerIsAdded() {
        tapRow(openGroupList(), "Beta");
        assertEquals("Add Bob to Beta?", dialogMessage());
        // Clears earlier request codes, so has("AddPlayers") can only match the request that the
        // confirmation sends.
        results.codes.clear();
        confirm();

        waitUntil(() -> results.has("AddPlayers"));
        assertTrue(isMember(beta, bob));
    }

    @Test
    public void memberOfTheGroupIsAlreadyInIt() {
        tapRow(openGroupList(), "Alpha");
        assertEquals("Bob is already in the group", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notACaptainIsOfferedToOpenTheGroup() {
        tapRow(openGroupList(), "Gamma");
        assertEquals(profile.getString(R.string.not_a_captain) + "Gamma",
                ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(profile.getString(R.string.not_a_captain_add_player_message), dialogMessage());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), opened.getComponent().getClassName());
        // The group id travels as a string extra under "Group".
        assertEquals(String.valueOf(gamma.id), opened.getStringExtra("Group"));
        // Opening the group adds no one: Bob is still not a member.
        assertFalse(isMember(gamma, bob));
    }
}
