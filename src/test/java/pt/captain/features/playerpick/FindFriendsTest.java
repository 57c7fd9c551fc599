/*
 * Walks the player picker from its no-permission panel, through the Dexter permission flow, to a
 * listed friend. The picker is reached from the main screen's new-group action. Its permission
 * button starts DexterActivity, and the test feeds a granted answer into that activity by hand. It
 * then resumes the picker so it can read contacts, sync them to the backend and list the match.
 */
package pt.captain.features.playerpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendState;
import pt.captain.PhoneBook;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainScreenTestBase;

/** The player picker finds the friends among the phone's contacts once it may read them. */
public class FindFriendsTest extends MainScreenTestBase {

    @Test
    public void givingContactsAccessInThePickerListsTheFriendsFound() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Player bea = state().addPlayer("+351912345678", "Bea");
        // Local number with a space; the PT country set next lets the sync match it to the
        // friend's international number.
        PhoneBook.install("Bea", "912 345 678");
        app().getPrefs().setCountryCode("PT");
        openMainScreen(me);
        selectTab(R.id.bottom_add);
        main.findViewById(R.id.action_new_group).performClick();
        // Paused before the picker is built, as when a new screen covers the main screen.
        controller.pause();
        ActivityController<PlayerPickActivity> pickScreen = Robolectric.buildActivity(PlayerPickActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PlayerPickActivity pick = pickScreen.get();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.no_permission_layout).getVisibility());

        pick.findViewById(R.id.action_button).performClick();
        // The picker is paused while Dexter is in front and resumed only after the grant, matching
        // the real lifecycle.
        pickScreen.pause();
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // Granted at the application level before the result is delivered, so checks made after
        // resume also see the permission.
        shadowOf(pick.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Reuses the request code Dexter itself recorded, so the answer matches its own request.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        pickScreen.resume();

        waitUntil(() -> results.has("SyncContacts"));
        // Requires a success code, not merely any sync result.
        assertTrue(results.codes.contains("SyncContacts:Success"));
        synchronized (state()) {
            // The backend now holds the friend's digits among the user's contacts.
            assertTrue(me.contacts.contains(bea.digits));
        }
        waitUntil(() -> withText(pick.findViewById(R.id.recyclerView), "Bea") != null);
        assertEquals(View.GONE, pick.findViewById(R.id.no_permission_layout).getVisibility());
    }
}
