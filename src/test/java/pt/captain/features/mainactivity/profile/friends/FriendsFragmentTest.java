/*
 * Robolectric tests of the contacts sync that the main screen runs, and of the Friends tab that
 * shows the players the sync found. phone stores a country and the 351 calling code and installs
 * name and number pairs as the phone's contacts through PhoneBook. Each test then grants or
 * withholds contacts access, opens the main screen, waits for a SyncContacts result code and
 * checks the contacts the backend stored for the player. Those contacts are kept as digit strings
 * that begin with the calling code. contactsOf copies them while holding the state lock, so later
 * changes do not alter a set that has already been read.
 */
package pt.captain.features.mainactivity.profile.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.PhoneBook;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.features.register.RegisterActivity;

/** The contacts sync the main screen runs, and the Friends tab of the profile page that shows its result. */
public class FriendsFragmentTest extends MainScreenTestBase {
    /**
     * One hour in milliseconds, to match System.currentTimeMillis.
     */
    private static final long HOUR = 3600 * 1000;

    /** The country and calling code the registration stored, and the phone's contacts. */
    private static void phone(String country, String... namesAndNumbers) {
        // The country may be null, which noStoredCountryForcesLogOut relies on; the calling code
        // is always 351.
        app().getPrefs().setCountryCode(country);
        app().getPrefs().setInternationalCode("351");
        // namesAndNumbers alternates a name and then its number, for example Bea followed by 912
        // 345 678.
        PhoneBook.install(namesAndNumbers);
    }

    private static void allowContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Opens the Friends tab of the profile page. */
    private View openFriends() {
        selectTab(R.id.bottom_profile);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return page(FriendsFragment.class).getView();
    }

    private static Set<String> contactsOf(BackendState.Player p) {
        synchronized (state()) {
            return Set.copyOf(p.contacts);
        }
    }

    @Test
    public void contactsAreSyncedAtStartOnceSixHoursHavePassed() {
        BackendState.Player me = newPlayer("Ana");
        state().addPlayer("+351912345678", "Bea");
        phone("PT", "Bea", "912 345 678");
        allowContacts();
        // The last sync was five hours ago, less than six, so opening the screen must not sync and
        // the stored contacts stay empty.
        app().getPrefs().setLastContactSynced(System.currentTimeMillis() - 5 * HOUR);
        openMainScreen(me);
        idle();
        assertTrue(contactsOf(me).isEmpty());

        // The first activity is torn down, and a new one is built once the last sync is set to
        // seven hours back; the test expects that new launch to sync.
        controller.pause().stop().destroy();
        app().getPrefs().setLastContactSynced(System.currentTimeMillis() - 7 * HOUR);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> results.has("SyncContacts"));

        // The local number 912 345 678 with country PT is stored as 351912345678, the calling code
        // followed by the digits, with no plus sign or spaces.
        assertEquals(Set.of("351912345678"), contactsOf(me));
        // A successful sync moves the last-sync mark to within the last hour.
        assertTrue(app().getPrefs().getLastContactSynced() > System.currentTimeMillis() - HOUR);
        View friends = openFriends();
        assertEquals("Bea", ((TextView) friends.findViewById(R.id.player_name)).getText().toString());
    }

    @Test
    public void pullingTheFriendsListFindsFriendsAgainAtOnce() {
        BackendState.Player me = newPlayer("Ana");
        state().addPlayer("+351912345678", "Bea");
        phone("PT", "Bea", "912 345 678");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> results.has("SyncContacts"));
        View friends = openFriends();

        // A new player and a new contact are added after the first sync, and clearing the codes
        // makes the next wait see only the SyncContacts from the refresh.
        state().addPlayer("+351916666666", "Cid");
        phone("PT", "Bea", "912 345 678", "Cid", "916 666 666");
        results.codes.clear();
        // Pulling the list starts a sync at once, even though the last one ran moments ago.
        pullToRefresh(friends.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> results.has("SyncContacts"));

        assertEquals(Set.of("351912345678", "351916666666"), contactsOf(me));
        waitUntil(() -> withText(friends, "Cid") != null);
        // The earlier friend Bea must still be listed next to Cid.
        assertTrue(withText(friends, "Bea") != null);
    }

    @Test
    public void aFriendWhoSharesAGroupIsStoredAndShownOnce() {
        BackendState.Player me = newPlayer("Ana");
        // Bea is both a member of Ana's group and one of her contacts, so the sync and the groups
        // could each supply her.
        state().addGroup("Futsal", me, state().addPlayer("+351912000004", "Bea"));
        phone("PT", "Bea", "912 000 004");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> results.has("SyncContacts"));
        View friends = openFriends();

        waitUntil(() -> withText(friends, "Bea") != null);
        // Bea appears once in the page texts and once in the local player table, which is matched
        // by the end of the phone number.
        assertEquals(1, texts(friends).stream().filter("Bea"::equals).count());
        assertEquals(1, app().getRepository().getPlayerDao().getAllPlayers().stream().filter(p -> p.getPhone_number().endsWith("912000004")).count());
    }

    @Test
    public void aGroupSharedLaterShowsOnTheFriendsRowAndInItsAddToGroupDialog() {
        BackendState.Player me = newPlayer("Ana"), bea = state().addPlayer("+351912000004", "Bea");
        phone("PT", "Bea", "912 000 004");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> results.has("SyncContacts"));
        View friends = openFriends();
        // Before any group is shared, the row shows the no-groups-in-common text.
        waitUntil(() -> withText(friends, main.getString(R.string.no_groups_in_common)) != null);

        state().addGroup("Futsal", me, bea);
        // leaveAndReturn lets the app load the new group before the pull; the row is then expected
        // to list Futsal as a shared group.
        leaveAndReturn();
        results.codes.clear();
        pullToRefresh(friends.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> results.has("SyncContacts"));
        waitUntil(() -> withText(friends, main.getString(R.string.in_group) + "Futsal") != null);
        friends.findViewById(R.id.add_to_group).performClick();
        idle();
        // The add-to-group dialog that opens from the row lists Futsal among its texts.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Futsal"));
    }

    @Test
    public void aNumberTheCountryCannotReadIsLeftOut() {
        BackendState.Player me = newPlayer("Ana");
        // With country PT, the contact 12345 is expected to be dropped, so only Bea's number is
        // stored.
        phone("PT", "Bea", "912 345 678", "Odd", "12345");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> results.has("SyncContacts"));
        assertEquals(Set.of("351912345678"), contactsOf(me));
    }

    @Test
    public void contactsNotOnTheAppLeaveFriendsEmptyWithTheAppLinkToShare() {
        BackendState.Player me = newPlayer("Ana");
        // A number already given with a plus and the calling code is stored as 351917777777, but
        // no player has that number, so the Friends page stays empty.
        phone("PT", "Zed", "+351917777777");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> results.has("SyncContacts"));
        assertEquals(Set.of("351917777777"), contactsOf(me));

        View friends = openFriends();
        assertEquals(main.getString(R.string.empty_profile_friends), ((TextView) friends.findViewById(R.id.empty_view_text)).getText().toString());
        TextView button = friends.findViewById(R.id.action_button);
        assertEquals(main.getString(R.string.share_app), button.getText().toString());
        button.performClick();
        // Tapping share starts a chooser whose inner intent carries the app link as EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://sportsapp.example/app/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusingContactsAccessOffersToAskAgain() {
        BackendState.Player me = newPlayer("Ana");
        phone("PT", "Bea", "912 345 678");
        // Contacts access is not granted in this test, so the Friends page shows the
        // missing-permission text and an action button.
        openMainScreen(me);
        View friends = openFriends();
        assertEquals(main.getString(R.string.no_contact_permission), ((TextView) friends.findViewById(R.id.empty_view_text)).getText().toString());

        friends.findViewById(R.id.action_button).performClick();
        // The button starts Dexter's permission activity, which is built from the started intent
        // so the test can answer the request it makes.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        // The rationale flag is set to true before the denial is delivered, and the denial uses
        // Dexter's own request code.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        // After a denial, the sync is expected to report a failure, show the error and contacts
        // message in the window, and send no contacts.
        assertTrue(results.codes.contains("SyncContacts:Fail"));
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.error) + ": " + main.getString(R.string.contacts_toast)));
        assertTrue(contactsOf(me).isEmpty());
    }

    @Test
    public void noStoredCountryForcesLogOut() {
        BackendState.Player me = newPlayer("Ana");
        // With a null country, the test expects a dialog that requires logging out instead of a
        // sync.
        phone(null, "Bea", "912 345 678");
        allowContacts();
        openMainScreen(me);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_required), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog starts registration, finishes the main screen, clears the access
        // token and leaves the player's contacts empty on the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentPlayer().getAccess_token());
        assertTrue(contactsOf(me).isEmpty());
    }
}
