/*
 * Drives the player profile screen against the test backend state. Each test seeds players,
 * groups, games or guests, then opens the main screen, group details or a game screen. It captures
 * the intent that screen starts and builds PlayerActivity from it. The fields hold the seeded
 * players and the open profile, so openProfile must run before shown or title. The checks cover
 * name, phone, picture, groups in common, dial and SMS intents, saving a member to contacts, and
 * the guest variant that shows the inviter in place of groups.
 */
package pt.captain.features.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.PhoneBook;
import pt.captain.android.R;
import pt.captain.entities.Group;
import pt.captain.features.game.GameActivity;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.groupdetails.GroupDetailsActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.features.mainactivity.profile.friends.FriendsFragment;

public class PlayerActivityTest extends MainScreenTestBase {
    /**
     * Set by seedFriend; the guest test sets only me and uses its own local players.
     */
    private BackendState.Player me, bea;
    private BackendState.Group friday;
    private PlayerActivity profile;

    /** Ana and her contact Bea play in "Friday"; Bea has a picture. */
    private void seedFriend() {
        me = newPlayer("Ana");
        bea = state().addPlayer("+351912345678", "Bea");
        // Direct field writes on the shared state are made under its monitor, as are the other
        // direct field reads and writes in these tests.
        synchronized (state()) {
            bea.avatar = serverPicture("bea.png");
        }
        // Both players are members, so the group is their one group in common.
        friday = state().addGroup("Friday", me, bea);
    }

    /** Ana's phone is from Portugal and has Bea in its contacts: the main screen opens and syncs them. */
    private void openApp() {
        // Local number with a space and no prefix; the PT country and 351 code set below are what
        // let the sync relate it to the friend's international number.
        PhoneBook.install("Bea", "912 345 678");
        // Granted before the main screen opens, so its contact sync can read the phone book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app().getPrefs().setCountryCode("PT");
        app().getPrefs().setInternationalCode("351");
        openMainScreen(me);
        // Waits for a recorded sync result so the Friends list has data before it is opened.
        waitUntil(() -> results.has("SyncContacts"));
    }

    /** The screen the activity started last, of the given kind, skipping others. */
    private static Intent started(Activity from, Class<?> kind) {
        // Each getNextStartedActivity call consumes one queued intent, so skipped intents are gone
        // for later calls; returns null when no intent of that class is queued.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(kind.getName())) next = shadowOf(from).getNextStartedActivity();
        return next;
    }

    /** Opens the profile the intent names and waits until it shows its groups or its inviter. */
    private PlayerActivity openProfile(Intent intent) {
        profile = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Either view becoming visible marks loading as done: the groups list for a registered
        // player, the guest card for a guest.
        waitUntil(() -> profile.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE || profile.findViewById(R.id.guest_card).getVisibility() == View.VISIBLE);
        idle();
        return profile;
    }

    /** From the Friends tab of the profile page, taps the friend. */
    private PlayerActivity openFriendsProfile() {
        // Tab index 1 of the profile page is the Friends tab.
        selectTab(R.id.bottom_profile);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        tapRow(page(FriendsFragment.class).getView(), "Bea");
        // The main screen is paused before the profile is built, as when a new screen covers it.
        controller.pause();
        return openProfile(started(main, PlayerActivity.class));
    }

    private String shown(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private String title() {
        // String.valueOf turns a null title into the text null, so a missing title fails the
        // equality check rather than throwing.
        return String.valueOf(((CollapsingToolbarLayout) profile.findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    @Test
    public void friendsProfileShowsNamePhonePictureAndGroupsInCommon() {
        seedFriend();
        openApp();
        openFriendsProfile();

        assertEquals("Bea", title());
        // Shown in local form: the stored international number loses its prefix and the contact's
        // space is gone.
        assertEquals("912345678", shown(R.id.phone_number));
        // The picture arrives asynchronously; the backdrop holds a BitmapDrawable only after the
        // server picture is loaded.
        waitUntil(() -> ((ImageView) profile.findViewById(R.id.backdrop)).getDrawable() instanceof BitmapDrawable);
        View groups = profile.findViewById(R.id.recyclerView);
        assertTrue(texts(groups).contains("Friday"));

        tapRow(groups, "Friday");
        // The group row passes the backend group id as a string in the Group extra.
        assertEquals(String.valueOf(friday.id), started(profile, GroupActivity.class).getStringExtra("Group"));
    }

    @Test
    public void playerNotStoredOnThePhoneIsShownAsTheServerReturnsIt() {
        seedFriend();
        BackendState.Player carl = state().addPlayer("+351913333333", "Carl");
        openMainScreen(me);
        // The player is not in the phone book and is opened only by id, so the title can come only
        // from the server.
        profile = Robolectric.buildActivity(PlayerActivity.class, new Intent(app(), PlayerActivity.class).putExtra("PlayerId", String.valueOf(carl.id))).setup().get();
        // Polled because the title is set after the fetch completes.
        waitUntil(() -> "Carl".equals(title()));
    }

    @Test
    public void callAndMessageUseThePlayersNumber() {
        seedFriend();
        openApp();
        openFriendsProfile();

        profile.findViewById(R.id.action_call).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dial and SMS both use the same nine local digits as the phone field.
        assertEquals(Uri.parse("tel:912345678"), call.getData());
        profile.findViewById(R.id.action_sms).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:912345678"), sms.getData());
    }

    @Test
    public void membersMenuSavesThePlayerToContacts() {
        seedFriend();
        openApp();
        controller.pause();
        // The group comes from the local repository, which opening the main screen filled; details
        // receive both its id and the object.
        Group group = app().getRepository().getGroup(String.valueOf(friday.id));
        Intent open = new Intent(main, GroupDetailsActivity.class).putExtra("Group_id", group.getId()).putExtra("Group", group);
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, open).setup().get();
        idle();

        tapRow(details.getWindow().getDecorView(), "Bea");
        // Tapping a member opens a dialog; its update-contact action starts the insert-or-edit
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_update_contact).performClick();
        Intent save = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
        assertEquals("Bea", save.getStringExtra("name"));
        // Unlike call and SMS, the saved phone keeps the 351 prefix, without a plus sign.
        assertEquals("351912345678", save.getStringExtra("phone"));
    }

    @Test
    public void guestsProfileShowsWhoInvitedThem() {
        // Builds its own state: no contact sync runs, only the international code is set.
        me = newPlayer("Ana");
        BackendState.Player bob = state().addPlayer("+351914444444", "Bob");
        BackendState.Group g = state().addGroup("Friday", me, bob);
        BackendState.Game game = state().addGame(g, "Futsal", hoursFromNow(24));
        synchronized (state()) {
            // The guest is written straight into the guests map under a hand-picked id, tied to
            // the game and to its inviter.
            BackendState.Guest carl = new BackendState.Guest();
            carl.id = 1;
            carl.gameId = game.id;
            carl.inviterId = bob.id;
            carl.name = "Carl";
            // Stored as digits with the 351 prefix; the profile shows the nine local digits.
            carl.phone = "351913333333";
            carl.status = "1";
            state().guests.put(carl.id, carl);
        }
        app().getPrefs().setInternationalCode("351");
        openMainScreen(me);
        controller.pause();
        Intent open = new Intent(main, GameActivity.class).putExtra("Game", String.valueOf(game.id)).putExtra("Group", String.valueOf(g.id));
        GameActivity gameScreen = Robolectric.buildActivity(GameActivity.class, open).setup().get();
        // The guest row appears only after the game has loaded.
        waitUntil(() -> withText(gameScreen.getWindow().getDecorView(), "Carl") != null);
        tapRow(gameScreen.getWindow().getDecorView(), "Carl");
        openProfile(started(gameScreen, PlayerActivity.class));

        assertEquals("Carl", title());
        assertEquals("913333333", shown(R.id.phone_number));
        assertEquals("Bob", shown(R.id.inviter_name));
        assertEquals(profile.getString(R.string.guest_invited_by, "Bob"), shown(R.id.invited_by_text));
        // A guest has no groups card; the inviter section takes its place.
        assertEquals(View.GONE, profile.findViewById(R.id.groups_card).getVisibility());
        profile.findViewById(R.id.action_call_inviter).performClick();
        assertEquals(Uri.parse("tel:914444444"), shadowOf(profile).getNextStartedActivity().getData());

        profile.findViewById(R.id.inviter_layout).performClick();
        // The inviter's profile also receives the game's group id.
        Intent inviter = started(profile, PlayerActivity.class);
        assertEquals(String.valueOf(bob.id), inviter.getStringExtra("PlayerId"));
        assertEquals(String.valueOf(g.id), inviter.getStringExtra("Group"));
    }
}
