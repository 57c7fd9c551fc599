/*
 * Covers the settings screen reached from the main screen's menu. Each test adds and signs in a
 * backend player, opens MainActivity, clicks the settings item and builds SettingsActivity from
 * the captured intent. It then clicks a row and checks the started intent, dialog, toast, saved
 * preference or backend state. Dialog button work is posted, so the main looper is idled before
 * results are read.
 */
package pt.captain.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.PhoneBook;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.register.RegisterActivity;
import pt.captain.features.settings.notificationsettings.NotificationSettingsActivity;
import pt.captain.utils.api.ApiClient;

public class SettingsActivityTest extends AppTestBase {

    /** Signs the player in, opens the main screen and picks Settings from its menu. */
    private SettingsActivity openSettings(BackendState.Player me) {
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen may queue other intents before the settings one; those are consumed and
        // dropped.
        while (!next.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    private SettingsActivity openSettings() {
        // A default player, whose settings hide the developer menu.
        return openSettings(state().addPlayer("+351910000001", "Ana"));
    }

    private static String startedClass(SettingsActivity settings) {
        // Consumes one queued intent, so successive calls see successive launches.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void darkThemeIsSavedAndAppliedAgainAtStart() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.dark).performClick();
        // The mode applies globally at once and is also saved in the preferences.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, app().getPrefs().getDarkMode());

        // Resets the global mode, then runs the application's onCreate again as a restart would;
        // the saved mode must be applied again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void logoutAfterConfirmationGoesBackToRegistration() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.logout_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is checked before it is confirmed.
        assertEquals(settings.getString(R.string.logoutMessage), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RegisterActivity.class.getName(), startedClass(settings));
        assertTrue(settings.isFinishing());
        // Logout clears the token, while a current player object is still returned.
        assertNull(app().getCurrentPlayer().getAccess_token());
    }

    @Test
    public void clearCacheEmptiesLocalData() {
        BackendState.Player me = state().addPlayer("+351910000001", "Ana");
        String groupId = String.valueOf(state().addGroup("Friday", me).id);
        SettingsActivity settings = openSettings(me);
        // Waits until the main screen has stored the group locally, so the clear has something to
        // remove.
        waitUntil(() -> app().getRepository().getGroup(groupId) != null);

        settings.findViewById(R.id.clear_cache_layout).performClick();

        assertEquals(settings.getString(R.string.settings_toast_cache_cleared), ShadowToast.getTextOfLatestToast());
        // The toast is immediate, but the data is removed asynchronously.
        waitUntil(() -> app().getRepository().getGroup(groupId) == null);
    }

    @Test
    public void findFriendsSyncsTheContacts() {
        BackendState.Player friend = state().addPlayer("+351910000009", "Bea");
        // Here the contact is saved in international form.
        PhoneBook.install("Bea", "+351910000009");
        SettingsActivity settings = openSettings();
        // Permission and country are set after the screen opens but before the sync row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app().getPrefs().setCountryCode("PT");

        settings.findViewById(R.id.sync_layout).performClick();

        waitUntil(() -> settings.getString(R.string.find_friends_success).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed once the sync succeeds.
        assertFalse(settings.getDialog().isShowing());
        synchronized (state()) {
            assertTrue(state().playerByPhone("+351910000001").contacts.contains(friend.digits));
        }
    }

    @Test
    public void shareAppOffersTheAppLink() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share intent travels inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://sportsapp.example/app/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStore() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.update_app).performClick();
        // With no activity checking, the store intent is recorded as started even though nothing
        // handles it.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        SettingsActivity settings = openSettings();
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getPackageName());
        // checkActivities(true) makes starting an unresolvable intent throw; only the web page is
        // registered, so the store link fails and the screen falls back to it.
        shadowOf(settings.getApplication()).checkActivities(true);
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        settings.findViewById(R.id.update_app).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void notificationSettingsOpen() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.notifications_layout).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), startedClass(settings));
    }

    @Test
    public void developerSwitchesServerAndIsLoggedOut() {
        // The developer menu shows for this number, but not for the default player's number.
        SettingsActivity settings = openSettings(state().addPlayer("+15555550100", "Dev"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.dev_menu).getVisibility());
        settings.findViewById(R.id.prod_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://api.service.example", app().getPrefs().getApiAddress());
        // Building a Retrofit call's request reads the host the API client now uses, without
        // sending anything.
        assertEquals("api.service.example", ApiClient.getApiService(null).deleteProfile().request().url().host());
        // Switching the server also logs the player out.
        assertEquals(RegisterActivity.class.getName(), startedClass(settings));
        assertNull(app().getCurrentPlayer().getAccess_token());
    }

    @Test
    public void developerViewsTokensAndPlayerId() {
        BackendState.Player dev = state().addPlayer("+15555550100", "Dev");
        SettingsActivity settings = openSettings(dev);
        // The main screen's push token registration stores its token first.
        waitUntil(() -> app().getPrefs().getToken() != null);
        // Replaced after the wait, so the row shows a value the test knows.
        app().getPrefs().setToken("push-token-1");
        assertEquals(dev.token, shownValue(settings, R.id.token_layout));
        assertEquals("push-token-1", shownValue(settings, R.id.notif_token_layout));
        assertEquals(String.valueOf(dev.id), shownValue(settings, R.id.player_id_layout));
    }

    private static String shownValue(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds the EditText as its first child; pressing the positive
        // button closes the dialog, so the next row's dialog is the latest one.
        String value = ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return value;
    }

    @Test
    public void otherPhonesSeeNoDeveloperOptions() {
        SettingsActivity settings = openSettings();
        // The developer menu is hidden for the default player's number.
        assertEquals(View.GONE, settings.findViewById(R.id.dev_menu).getVisibility());
    }
}
