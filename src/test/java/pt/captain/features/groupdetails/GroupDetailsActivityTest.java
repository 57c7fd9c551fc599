/*
 * Tests the group details screen opened through GroupScreensTestBase, which supplies openDetails,
 * the details and group controllers, member lookups and dialog helpers. Each test seeds players
 * and a group in the backend state, acts through the details views or the dialogs they open, and
 * waits until both the state and the views show the change. Activities the screen starts, such as
 * the player picker and the map picker, are built by hand from the recorded intents and their
 * results fed back with receiveResult, while the details controller is paused and resumed around
 * them so the member list is read again on return.
 */
package pt.captain.features.groupdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendState;
import maps.FakeMaps;
import pt.captain.android.R;
import pt.captain.features.editgame.mapPicker.MapActivity;
import pt.captain.features.mainactivity.groups.GroupsFragment;
import pt.captain.features.playerpick.PlayerPickActivity;

public class GroupDetailsActivityTest extends GroupScreensTestBase {

    @Test
    public void captainSeesTheMembersAndTheCaptainRows() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        state().addGroup("Alpha", me, bob);
        openDetails(me, "Alpha");

        assertEquals("Alpha", details.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, details.findViewById(R.id.admin_layout).getVisibility());
        // Member texts come in pairs of name and plus-prefixed phone, in the order the players
        // were added.
        assertEquals(Arrays.asList("Ana", "+" + me.digits, "Bob", "+" + bob.digits), texts(members()));
        assertEquals(View.VISIBLE, memberRow("Ana").findViewById(R.id.player_is_captain).getVisibility());
        assertEquals(View.GONE, memberRow("Bob").findViewById(R.id.player_is_captain).getVisibility());
    }

    @Test
    public void memberGetsNeitherCaptainRowsNorCaptainActions() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob"), cid = newPlayer("Cid");
        state().addGroup("Beta", bob, me, cid);
        openDetails(me, "Beta");
        assertEquals(View.GONE, details.findViewById(R.id.admin_layout).getVisibility());

        memberRow("Cid").performClick();
        // Tapping a row opens a dialog; for a plain member only the profile action stays visible.
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.action_open_profile).getVisibility());
        assertEquals(View.GONE, latestDialog().findViewById(R.id.action_captain).getVisibility());
        assertEquals(View.GONE, latestDialog().findViewById(R.id.action_remove).getVisibility());
    }

    @Test
    public void captainMakesAMemberCaptain() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Alpha", me, bob);
        openDetails(me, "Alpha");

        memberAction("Bob", R.id.action_captain);
        // The backend must record the captain flag first, then the row's captain badge must turn
        // visible after the reload.
        waitUntil(() -> isCaptain(g, bob));
        waitUntil(() -> memberRow("Bob").findViewById(R.id.player_is_captain).getVisibility() == View.VISIBLE);
    }

    @Test
    public void captainRemovesAMemberWhoLosesTheGroup() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Alpha", me, bob);
        openDetails(me, "Alpha");

        memberAction("Bob", R.id.action_remove);
        // Removal asks for confirmation with the remove message; the member leaves the backend
        // first and then the list.
        assertEquals(details.getString(R.string.remove_player_message), dialogMessage());
        confirm();
        waitUntil(() -> !isMember(g, bob));
        waitUntil(() -> withText(members(), "Bob") == null);
    }

    @Test
    public void addsPeopleThroughThePicker() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        openDetails(me, "Alpha");

        details.findViewById(R.id.add_players).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals("Alpha", ((pt.captain.entities.Group) next.getSerializableExtra("Group")).getName());
        // Details is paused while the picker runs and resumed after it finishes, which is when the
        // new member is expected in the list.
        detailsController.pause();
        PlayerPickActivity picker = Robolectric.buildActivity(PlayerPickActivity.class, next).setup().get();
        picker.findViewById(R.id.add_phone).performClick();
        idle();
        ((CountryCodePicker) latestDialog().findViewById(R.id.ccp)).setCountryForNameCode("PT");
        ((EditText) latestDialog().findViewById(R.id.custom_number)).setText("912345678");
        confirm();
        picker.findViewById(R.id.fab).performClick();
        // The picker finishes with RESULT_OK after the number has been added to the group on the
        // server.
        waitUntil(picker::isFinishing);

        synchronized (state()) {
            assertTrue(g.members.containsKey(state().playerByPhone("+351912345678").id));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        detailsController.resume();
        waitUntil(() -> withText(members(), "+351912345678") != null);
    }

    @Test
    public void memberAddedByANumberIsNotRegisteredUntilSigningUp() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        // A number with no player behind it is added straight through the server; its row shows
        // not-registered and an invite button, and update-contact, captain and profile all give
        // nothing.
        call(me, "POST", "groups/" + g.id + "/add-players", "phone_numbers=351912345099");
        openDetails(me, "Alpha");

        View row = memberRow("+351912345099");
        assertEquals(Arrays.asList("+351912345099", details.getString(R.string.not_registered), details.getString(R.string.label_invite)), texts(row));
        row.findViewById(R.id.invite_button).performClick();
        // The invite share is a chooser whose inner intent carries the app's link as its text.
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://sportsapp.example/app/", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row.performClick();
        assertEquals(View.GONE, latestDialog().findViewById(R.id.action_update_contact).getVisibility());
        assertEquals(View.GONE, latestDialog().findViewById(R.id.action_captain).getVisibility());
        latestDialog().findViewById(R.id.action_open_profile).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        // Once a player exists for that number, a pause and resume reloads the list, so the row
        // shows the name and hides the invite button.
        state().addPlayer("+351912345099", "Zoe");
        detailsController.pause().resume();
        waitUntil(() -> withText(members(), "Zoe") != null);
        assertEquals(View.GONE, memberRow("Zoe").findViewById(R.id.invite_button).getVisibility());
    }

    @Test
    public void captainRenamesTheGroup() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        openDetails(me, "Alpha");

        details.findViewById(R.id.change_group_name).performClick();
        // The rename dialog's custom view holds the name field as its first child, prefilled with
        // the current name.
        EditText name = (EditText) ((android.view.ViewGroup) latestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Alpha", name.getText().toString());
        name.setText("Alpha Team");
        confirm();

        waitUntil(() -> "Alpha Team".equals(String.valueOf(details.getSupportActionBar().getTitle())));
        synchronized (state()) {
            assertEquals("Alpha Team", g.name);
        }
    }

    @Test
    public void captainPicksTheDefaultLocationOnTheMap() throws Exception {
        // FakeMaps.install runs before any map screen is built, and FakeMaps.tap chooses the point
        // the map activity then saves.
        FakeMaps.install();
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        openDetails(me, "Alpha");
        assertEquals(details.getString(R.string.no_location), ((TextView) details.findViewById(R.id.current_location)).getText().toString());

        details.findViewById(R.id.change_group_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();
        idle();
        FakeMaps.tap(new LatLng(41.1, -8.6));
        ((EditText) map.findViewById(R.id.location_name)).setText("Riverside pitch");
        map.findViewById(R.id.save_text).performClick();
        // The map's result is passed to details with receiveResult; the location is stored as
        // "lat,lng" text, so 41.1 and -8.6 become "41.1,-8.6".
        shadowOf(details).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        waitUntil(() -> "Riverside pitch".equals(((TextView) details.findViewById(R.id.current_location)).getText().toString()));
        synchronized (state()) {
            assertEquals("Riverside pitch", g.locationName);
            assertEquals("41.1,-8.6", g.location);
        }
    }

    @Test
    public void captainChangesThePicture() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        openDetails(me, "Alpha");

        details.findViewById(R.id.change_group_icon).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The picked image is served by the shadow content resolver under a content URI; the
        // upload is awaited through UpdateGroupPic, and the stored avatar bytes must equal png().
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(details.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));

        waitUntil(() -> results.has("UpdateGroupPic"));
        synchronized (state()) {
            assertNotNull(g.avatar);
            assertTrue(Arrays.equals(png(), state().avatars.get(g.avatar).bytes));
        }
    }

    @Test
    public void leavingTheGroupGoesBackToTheGroupsList() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openDetails(me, "Beta");

        // Leaving needs confirmation and finishes details; its result is then handed to the group
        // activity, which finishes as well, and leaveAndReturn brings back the main screen with
        // only the empty-groups text.
        details.findViewById(R.id.leave_group).performClick();
        assertEquals(details.getString(R.string.leave_group_message), dialogMessage());
        confirm();
        waitUntil(details::isFinishing);
        assertFalse(isMember(g, me));

        shadowOf(groupController.get()).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(groupController.get().isFinishing());
        leaveAndReturn();
        assertEquals(Arrays.asList(main.getString(R.string.empty_groups)), texts(page(GroupsFragment.class).getView()));
    }
}
