/*
 * Robolectric tests of group creation. The new-group action on the main screen's Add tab opens
 * PlayerPickActivity, whose done button starts NewGroupActivity for a result with the picks, and
 * saving there creates the group on the backend and opens it. openPicker must run first because it
 * sets picker, and next stores newGroupIntent so the picker can later be handed the result of the
 * new group screen. memberDigits and serverGroup read the backend state under its lock to check
 * what the server stored.
 */
package pt.captain.features.newgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.utils.GetUriForFileKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendState;
import pt.captain.PhoneBook;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.features.playerpick.PlayerPickActivity;

/** Creating a group: the player picker opened from the main screen, then the new group screen. */
public class CreateGroupTest extends MainScreenTestBase {

    /**
     * Set by openPicker; next, addManually and the tests all use it.
     */
    private PlayerPickActivity picker;
    /**
     * Set by next, and used to return the new group screen's result to the picker.
     */
    private ShadowActivity.IntentForResult newGroupIntent;

    /** Main screen, Add, New group; with contacts given, the picker's find-friends syncs them. */
    private PlayerPickActivity openPicker(BackendState.Player me, String... contacts) {
        // Contacts are installed and access granted; setting the last sync to now keeps the main
        // screen from syncing at start, so only the picker's find-friends syncs.
        PhoneBook.install(contacts);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app().getPrefs().setCountryCode("PT");
        app().getPrefs().setLastContactSynced(System.currentTimeMillis());
        openMainScreen(me);
        selectTab(R.id.bottom_add);
        main.findViewById(R.id.action_new_group).performClick();
        // The picker is built from the intent the main screen started, so it receives whatever
        // extras the new-group action set.
        picker = Robolectric.buildActivity(PlayerPickActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Without contacts, find-friends is not tapped and no SyncContacts code is awaited.
        if (contacts.length > 0) {
            picker.findViewById(R.id.find_friends).performClick();
            waitUntil(() -> results.has("SyncContacts"));
        }
        idle();
        return picker;
    }

    /** The picker's done button: the new group screen opens with the picks. */
    private NewGroupActivity next() {
        picker.findViewById(R.id.fab).performClick();
        // The started request is kept so the picker can be given the matching result later.
        newGroupIntent = shadowOf(picker).getNextStartedActivityForResult();
        return Robolectric.buildActivity(NewGroupActivity.class, newGroupIntent.intent).setup().get();
    }

    /** Opens the new-player dialog and lets it show. */
    private AlertDialog addManually() {
        picker.findViewById(R.id.add_phone).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Set<String> memberDigits(BackendState.Group g) {
        Set<String> out = new HashSet<>();
        synchronized (state()) {
            // Each member id is mapped to that player's digits, the same digit form in which the
            // contacts are stored.
            for (int id : g.members.keySet()) out.add(state().players.get(id).digits);
        }
        return out;
    }

    private static BackendState.Group serverGroup(String name) {
        synchronized (state()) {
            for (BackendState.Group g : state().groups.values()) if (name.equals(g.name)) return g;
        }
        // Returns null when no group on the server has that name.
        return null;
    }

    @Test
    public void createsTheGroupWithThePicksAndOpensIt() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Player bea = state().addPlayer("+351910000031", "Bea");
        // The contacts alternate a name and a number, and Bea is also a backend player, so she can
        // be picked from the list.
        openPicker(me, "Bea", "+351910000031", "Carlos", "+351910000032");
        tapRow(picker.findViewById(R.id.recyclerView), "Bea");
        AlertDialog dialog = addManually();
        ((EditText) dialog.findViewById(R.id.custom_number)).setText("2015550123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Bea", "+12015550123"), texts(picker.findViewById(R.id.added_contacts)));

        NewGroupActivity newGroup = next();
        assertTrue(texts(newGroup.findViewById(R.id.recyclerView)).contains("Bea"));
        ((EditText) newGroup.findViewById(R.id.group_name_edittext)).setText("Sunday League");
        // The codes are cleared so the wait below sees only codes from creating the group.
        results.codes.clear();
        newGroup.findViewById(R.id.fab).performClick();
        // Both the create and the group reload must report, and the two idle calls let posted work
        // run before the checks.
        waitUntil(() -> results.has("CreateGroups") && results.has("GetGroups"));
        idle();
        idle();

        BackendState.Group created = serverGroup("Sunday League");
        // The group holds Ana, Bea and the typed number, which is stored as 12015550123 with no
        // plus.
        assertEquals(Set.of(me.digits, bea.digits, "12015550123"), memberDigits(created));
        synchronized (state()) {
            // The member map holds true for Ana, who created the group.
            assertTrue(created.members.get(me.id));
        }
        // The new group is also saved locally under its id.
        assertNotNull(app().getRepository().getGroup(String.valueOf(created.id)));
        Intent opened = shadowOf(newGroup).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(created.id), opened.getStringExtra("Group"));
        assertTrue(newGroup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(newGroup).getResultCode());
        // The picker receives RESULT_OK for the request it made and is expected to finish as well.
        shadowOf(picker).receiveResult(newGroupIntent.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void searchingNarrowsTheList() {
        openPicker(newPlayer("Ana"), "Bea", "+351910000041", "Carlos", "+351910000042");
        MenuItem search = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search item is expanded and the query set without submitting; the test expects this
        // alone to filter the list.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Car", false);
        idle();

        View list = picker.findViewById(R.id.recyclerView);
        assertNotNull(withText(list, "Carlos"));
        assertNull(withText(list, "Bea"));
    }

    @Test
    public void aUsernameIsAddedOnlyWhenTheServerKnowsIt() {
        BackendState.Player carl = newPlayer("Carl");
        synchronized (state()) {
            // Carl's username is set on the server, so the manual dialog can check a typed name
            // against it.
            carl.username = "carl";
        }
        openPicker(newPlayer("Ana"));
        AlertDialog dialog = addManually();
        dialog.findViewById(R.id.button_username).performClick();
        EditText username = dialog.findViewById(R.id.custom_username);

        // The name is typed as a set plus an append, like the profile username field, so the @
        // prefix is added as it is typed.
        username.setText("n");
        username.append("obody");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server answers UsernameValid for an unknown name too; the field shows the invalid
        // error and the dialog stays open.
        waitUntil(() -> results.has("UsernameValid"));
        assertEquals(picker.getString(R.string.username_invalid), username.getError());
        assertTrue(dialog.isShowing());

        username.setText("c");
        username.append("arl");
        assertEquals("@carl", username.getText().toString());
        // The codes are cleared so the second wait sees only the answer for carl.
        results.codes.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> results.has("UsernameValid"));
        idle();
        // A known username is added to the picks exactly as shown, with the @.
        assertEquals(List.of("@carl"), texts(picker.findViewById(R.id.added_contacts)));
    }

    @Test
    public void withoutPicksTheGroupCannotBeStarted() {
        openPicker(newPlayer("Ana"));
        // With nothing picked, the done button only shows the pick-one toast and starts no
        // activity.
        picker.findViewById(R.id.fab).performClick();
        assertEquals(picker.getString(R.string.pick_one), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void aGroupNeedsAName() {
        openPicker(newPlayer("Ana"), "Bea", "+351910000051");
        tapRow(picker.findViewById(R.id.recyclerView), "Bea");
        NewGroupActivity newGroup = next();
        // Saving without a name sets the error on the name field and sends no create request.
        newGroup.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(newGroup.getString(R.string.new_group_error), ((EditText) newGroup.findViewById(R.id.group_name_edittext)).getError());
        assertFalse(results.has("CreateGroups"));
    }

    @Test
    public void theGroupPictureIsSentWithTheGroup() throws Exception {
        openPicker(newPlayer("Ana"), "Bea", "+351910000061");
        tapRow(picker.findViewById(R.id.recyclerView), "Bea");
        NewGroupActivity newGroup = next();
        // Read access to storage is granted before the icon is tapped, and the crop screen is then
        // expected to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newGroup.findViewById(R.id.group_icon).performClick();
        idle();

        // The crop screen answers as the cropper does: a content Uri of the cropped picture.
        ShadowActivity.IntentForResult crop = shadowOf(newGroup).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        File cropped = new File(newGroup.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "group.png");
        Files.write(cropped.toPath(), png());
        // The static FileProvider cache is cleared as in the profile tests, so folders from an
        // earlier test are not reused.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Uri uri = GetUriForFileKt.getUriForFile(newGroup, cropped);
        shadowOf(newGroup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(null, uri, null, new float[8], new Rect(), 0, new Rect(), 1)));
        ((EditText) newGroup.findViewById(R.id.group_name_edittext)).setText("Pictured");
        newGroup.findViewById(R.id.fab).performClick();
        waitUntil(() -> results.has("CreateGroups"));

        BackendState.Group created = serverGroup("Pictured");
        synchronized (state()) {
            // The created group's stored avatar must hold exactly the bytes of the cropped file.
            assertArrayEquals(png(), state().avatars.get(created.avatar).bytes);
        }
    }
}
