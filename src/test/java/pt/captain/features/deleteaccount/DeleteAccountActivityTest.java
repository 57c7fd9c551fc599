/*
 * Drives the delete-account flow from Settings against the test server. The helper signs in,
 * follows the Settings row to DeleteAccountActivity through the intent it started, picks Portugal,
 * types a number and taps delete. One test confirms a matching number, which removes the server's
 * player, clears the token and opens registration. Another types a mismatched number, which gives
 * a field error and no dialog. The last cancels the confirmation for a matching number, which
 * changes nothing.
 */
package pt.captain.features.deleteaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.android.R;
import pt.captain.features.register.RegisterActivity;
import pt.captain.features.settings.SettingsActivity;

public class DeleteAccountActivityTest extends AppTestBase {

    /** Signs the player in, opens Settings and taps "Delete account", then retypes the number. */
    private DeleteAccountActivity typeNumber(BackendState.Player me, String number) {
        signIn(me);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.delete_profile_layout).performClick();
        // The intent that Settings started is reused, so the screen receives whatever extras
        // Settings put in it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, next).setup().get();
        ((CountryCodePicker) screen.findViewById(R.id.ccp)).setCountryForNameCode("PT");
        ((EditText) screen.findViewById(R.id.phoneNumber)).setText(number);
        // Tapping delete either shows the confirmation dialog or sets an error on the number
        // field, depending on whether the number matches.
        screen.findViewById(R.id.action_delete_account).performClick();
        return screen;
    }

    @Test
    public void deletesTheProfileAndGoesBackToRegistration() {
        BackendState.Player me = state().addPlayer("+351920000001", "Rui");
        // The digits 920000001, after Portugal's +351, equal the number the player was added with.
        DeleteAccountActivity screen = typeNumber(me, "920000001");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message identifies it as the last confirmation before deletion.
        assertEquals(screen.getString(R.string.delete_account_last), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deletion is a server request, so the test polls until the screen starts
        // registration.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(app().getCurrentPlayer().getAccess_token());
        // Read under the state's lock because the server's threads change it.
        synchronized (state()) {
            assertNull(state().playerByPhone("+351920000001"));
        }
    }

    @Test
    public void mismatchedNumberShowsTheError() {
        // 920000009 differs from the player's 920000002, so no confirmation should appear.
        DeleteAccountActivity screen = typeNumber(state().addPlayer("+351920000002", "Rita"), "920000009");
        assertEquals(screen.getString(R.string.delete_account_wrong_number), ((EditText) screen.findViewById(R.id.phoneNumber)).getError().toString());
        // No dialog of any kind was shown for the mismatch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelledConfirmationKeepsTheAccount() {
        DeleteAccountActivity screen = typeNumber(state().addPlayer("+351920000003", "Rafa"), "920000003");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal and any work it posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(app().getCurrentPlayer().getAccess_token());
        synchronized (state()) {
            // The player is still on the server and still marked registered.
            assertTrue(state().playerByPhone("+351920000003").registered);
        }
    }
}
