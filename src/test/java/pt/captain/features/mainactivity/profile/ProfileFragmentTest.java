/*
 * Robolectric tests of the Profile tab: editing the name and username with the save and reset
 * buttons, and changing the profile picture through the crop screen. cropPicture taps the picture
 * and answers the crop request itself, with a content Uri for a file the test wrote; the tests
 * then wait for the resulting toast and compare the bytes that reached the backend state. field
 * reads a player's stored name or username while holding the state lock.
 */
package pt.captain.features.mainactivity.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.utils.GetUriForFileKt;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.utils.api.ApiClient;

public class ProfileFragmentTest extends MainScreenTestBase {

    private View profilePage() {
        selectTab(R.id.bottom_profile);
        return page(ProfileFragment.class).getView();
    }

    private static String field(BackendState.Player p, boolean username) {
        synchronized (state()) {
            // Passing true returns the stored username and false returns the display name.
            return username ? p.username : p.name;
        }
    }

    /** Taps the picture, and answers the crop screen it opens as the cropper does, with a picture file. */
    private void cropPicture(View page, File cropped) {
        page.findViewById(R.id.player_icon).performClick();
        // Tapping the picture must start the crop screen for a result; the assertion checks that
        // the crop screen was the activity started.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // FileProvider keeps the folders it resolved in a static cache, which would still hold the
        // previous test's app folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The Uri is made with the cropper's own file-to-Uri helper, so it has the same form the
        // cropper itself would return.
        Uri uri = GetUriForFileKt.getUriForFile(main, cropped);
        // Only the second ActivityResult argument, the cropped Uri, carries data; the other
        // arguments are null, empty arrays, empty rects, zero or 1.
        Intent result = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(null, uri, null, new float[8], new Rect(), 0, new Rect(), 1));
        // The result goes back with RESULT_OK against the same request intent, and idle runs
        // whatever the result handler posts.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void editingTheNameAndSavingSendsIt() {
        BackendState.Player me = newPlayer("Ana");
        openMainScreen(me);
        View page = profilePage();
        EditText name = page.findViewById(R.id.player_name);
        assertEquals("Ana", name.getText().toString());

        name.setText("Ana Maria");
        // Changing the text makes the save button usable, and the click sends the new name.
        page.findViewById(R.id.save_name).performClick();
        waitUntil(() -> main.getString(R.string.profile_updated).equals(ShadowToast.getTextOfLatestToast()));

        // The backend now holds the new name, and after the save the button is GONE again.
        assertEquals("Ana Maria", field(me, false));
        assertEquals(View.GONE, page.findViewById(R.id.save_name).getVisibility());
    }

    @Test
    public void typingAUsernameAddsTheAtSignAndSavesIt() {
        BackendState.Player me = newPlayer("Ana");
        openMainScreen(me);
        View page = profilePage();
        EditText username = page.findViewById(R.id.player_username);

        // The text is typed as a set followed by an append, so the field's edit handling runs on
        // each change; the field shows an @ prefix.
        username.setText("a");
        username.append("na");
        assertEquals("@ana", username.getText().toString());
        page.findViewById(R.id.save_username).performClick();
        waitUntil(() -> main.getString(R.string.profile_updated).equals(ShadowToast.getTextOfLatestToast()));

        // The stored username has no @ even though the field shows one.
        assertEquals("ana", field(me, true));
        // After the save the field is filled in again and must still read @ana.
        waitUntil(() -> "@ana".equals(username.getText().toString()));
    }

    @Test
    public void resetRestoresTheStoredName() {
        BackendState.Player me = newPlayer("Ana");
        openMainScreen(me);
        View page = profilePage();
        EditText name = page.findViewById(R.id.player_name);

        name.setText("Bea");
        // Editing the name to something other than the stored value reveals the reset button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.reset_name).getVisibility());
        page.findViewById(R.id.reset_name).performClick();

        assertEquals("Ana", name.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.save_name).getVisibility());
        // Reset only restores the field and hides save; the server-side name was never changed.
        assertEquals("Ana", field(me, false));
    }

    @Test
    public void aCroppedPictureIsUploadedAndTheServedPictureShown() throws Exception {
        BackendState.Player me = newPlayer("Ana");
        openMainScreen(me);
        View page = profilePage();
        // The cropped picture is written into the app's external pictures folder before
        // cropPicture turns it into a Uri.
        File cropped = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped.png");
        Files.write(cropped.toPath(), png());

        cropPicture(page, cropped);
        waitUntil(() -> main.getString(R.string.new_profile_pic).equals(ShadowToast.getTextOfLatestToast()));

        synchronized (state()) {
            // me.avatar is read inside the lock and names the stored avatar, whose bytes must
            // equal exactly what the test wrote.
            assertArrayEquals(png(), state().avatars.get(me.avatar).bytes);
        }
        ImageView icon = page.findViewById(R.id.player_icon);
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anUploadThatFailsShowsWhy() throws Exception {
        BackendState.Player me = newPlayer("Ana");
        openMainScreen(me);
        View page = profilePage();
        File cropped = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped.png");
        Files.write(cropped.toPath(), png());
        // The client is pointed at an address where the upload is expected to fail, and
        // resetApiService makes the next request use that address.
        app().getPrefs().setApiAddress("http://127.0.0.1:1");
        ApiClient.resetApiService();

        cropPicture(page, cropped);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The expected toast is the failure text followed directly by the file-too-big text, with
        // no separator between them.
        assertEquals(main.getString(R.string.new_profile_pic_fail) + main.getString(R.string.file_too_big), ShadowToast.getTextOfLatestToast());
    }
}
