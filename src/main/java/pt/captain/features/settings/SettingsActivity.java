/*
 * Builds the settings screen: onCreate inflates the layout, wires each row to a click handler and
 * shows the current night mode in a radio group. It reveals a developer menu only when isDeveloper
 * accepts the current player's phone number. Most handlers open another screen, show a
 * confirmation or read-only dialog, or call into the app object for logout, cache refresh and
 * contact sync. Contact sync spans several calls: onFindFriendsClick shows a progress dialog and
 * asks the contacts manager to retry permission, a received PlayerList is handled on a worker
 * thread, and a ServiceResult with code SyncContacts closes the dialog and reports the outcome.
 * Each server switch stores a new API address, resets the API client and logs out, in that order.
 */
package pt.captain.features.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.SettingsBinding;
import pt.captain.entities.event.PlayerList;
import pt.captain.entities.event.ServiceResult;
import pt.captain.features.deleteaccount.DeleteAccountActivity;
import pt.captain.features.settings.notificationsettings.NotificationSettingsActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.ApiClient;

public class SettingsActivity extends CaptainActivity {
    /**
     * Set in onCreate; every handler reads views through it, so none of them may run before
     * onCreate.
     */
    private SettingsBinding binding;

    /**
     * Target of the logout dialog's OK button; the dialog and button index are ignored, and the
     * app-level logout gets only a weak reference to this activity.
     */
    private void logout(DialogInterface which, int i) {
        getApp().logout(new WeakReference<>(this));
    }


    private void onSupportClick(View view) {
        AppUtils.shareAppLink(this);
    }

    private void onRateAppClick(View view) {
        // The store app's market scheme is tried first; if no activity can handle it,
        // ActivityNotFoundException switches to the web store page for the same package name.
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void onNotificationsClick(View view) {
        startActivity(new Intent(this, NotificationSettingsActivity.class));
    }

    private void onFindFriendsClick(View view) {
        // progressDialog is a field inherited from CaptainActivity; it is kept so the
        // ServiceResult handler can dismiss it when the sync reports back.
        progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.finding_friends));
        getApp().getContactsManager().retryContactsPermission(new WeakReference<>(this), binding.getRoot(), true);
    }

    private void onClearCacheClick(View view) {
        getApp().getRepository().refreshData(new WeakReference<>(this));
        // The toast is shown as soon as refreshData returns, regardless of any result the
        // repository reports later.
        AppUtils.makeToast(new WeakReference<>(this), getApplication().getString(R.string.settings_toast_cache_cleared)).show();
    }

    private void onDeleteAccountClick(View view) {
        startActivity(new Intent(this, DeleteAccountActivity.class));
    }

    private void onLogoutClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.logoutMessage));
        // OK runs logout and cancel only dismisses, so nothing changes unless the user confirms.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> logout(dialog, which));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Subscribe
    public void onEvent(PlayerList contacts) {
        // A new pool sized to the processor count runs the single sync task, so
        // handleContactsEvent is called on a worker thread rather than the thread that delivered
        // the event.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(() -> syncContacts(contacts));
        // Lets the pool's threads end once the task has run
        executor.shutdown();
    }

    private void syncContacts(PlayerList contacts) {
        getApp().getContactsManager().handleContactsEvent(new WeakReference<>(this), contacts);
    }

    private void onProdServerClick(View view) {
        // Uses the framework AlertDialog rather than the AppCompat one used elsewhere; confirming
        // calls switchToProdServer.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to change to PROD Server?");
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> switchToProdServer(dialog, which));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.create().show();
    }

    private void onStagingServerClick(View view) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to change to STAGING Server?");
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> switchToStagingServer(dialog, which));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.create().show();
    }

    private void onNgrokClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("ngrok server ID?");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder.setView(input);

        // The EditText is read when OK is pressed, not when the dialog opens, so whatever has been
        // typed by then is used.
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> switchToNgrokServer(input, dialog, which));

        alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        alertDialogBuilder.show();
    }

    private void onApiTokenClick(View view) {
        final EditText input = new EditText(this);
        // The access token is placed in an EditText so its text can be selected; OK only
        // dismisses, so edits are never saved.
        input.setText(CaptainApp.getAppReference().get().getCurrentPlayer().getAccess_token());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.api_token));
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

        Dialog dialog = alertDialogBuilder.create();
        // Not cancelable, so back press and outside touches leave it open; only OK closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onFirebaseTokenClick(View view) {
        final EditText input = new EditText(this);
        // Same read-only dialog pattern as onApiTokenClick, showing the push token stored in
        // prefs.
        input.setText(CaptainApp.getAppReference().get().getPrefs().getToken());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.firebase_token));
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onPlayerIdClick(View view) {
        final EditText input = new EditText(this);
        // Same pattern again, showing the current player's ID.
        input.setText(CaptainApp.getAppReference().get().getCurrentPlayer().getId());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.player_id));
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Called from onCreate only for developers; it makes the dev menu visible and attaches the six
     * developer row handlers.
     */
    private void setupDeveloperOptions() {
        binding.devMenu.setVisibility(View.VISIBLE);

        binding.prodLayout.setOnClickListener(this::onProdServerClick);
        binding.stagingLayout.setOnClickListener(this::onStagingServerClick);
        binding.ngrokLayout.setOnClickListener(this::onNgrokClick);
        binding.tokenLayout.setOnClickListener(this::onApiTokenClick);
        binding.notifTokenLayout.setOnClickListener(this::onFirebaseTokenClick);
        binding.playerIdLayout.setOnClickListener(this::onPlayerIdClick);
    }

    /**
     * Stores the address first, then calls resetApiService, then logs the player out; the staging
     * and custom-host switches follow the same three steps.
     */
    private void switchToProdServer(DialogInterface dialog, int which) {
        // Set API url
        getApp().getPrefs().setApiAddress("https://api.service.example");

        ApiClient.resetApiService();

        getApp().logout(new WeakReference<>(this));
    }

    private void switchToStagingServer(DialogInterface dialog, int which) {
        // Set API url
        getApp().getPrefs().setApiAddress("https://staging.api.service.example");

        ApiClient.resetApiService();

        getApp().logout(new WeakReference<>(this));
    }

    private void switchToNgrokServer(EditText input, DialogInterface dialog, int which) {
        // Set API url
        getApp().getPrefs().setApiAddress("https://" + input.getText().toString() + ".ngrok.io");

        ApiClient.resetApiService();

        getApp().logout(new WeakReference<>(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Whether the developer menu appears depends only on the current player's phone number, so
        // getCurrentPlayer must be non-null at this point.
        String phone = getApp().getCurrentPlayer().getPhone_number();
        if (getApp().isDeveloper(phone)) {
            setupDeveloperOptions();
        } else {
            binding.devMenu.setVisibility(View.GONE);
        }

        binding.shareApp.setOnClickListener(this::onSupportClick);
        binding.updateApp.setOnClickListener(this::onRateAppClick);
        binding.notificationsLayout.setOnClickListener(this::onNotificationsClick);

        // Preselects the radio that matches the default night mode; any mode other than NO or YES,
        // including follow-system, maps to the system option.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                binding.darkmodeRadio.check(R.id.light);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                binding.darkmodeRadio.check(R.id.dark);
                break;
            default:
                binding.darkmodeRadio.check(R.id.system);
        }

        // Registered after the preselection, so the check calls above do not trigger it and do not
        // rewrite prefs. Each choice applies the mode through AppCompatDelegate and saves the same
        // value to prefs.
        binding.darkmodeRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.dark) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                CaptainApp.getAppReference().get().getPrefs().setDarkMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else if (checkedId == R.id.light) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                CaptainApp.getAppReference().get().getPrefs().setDarkMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (checkedId == R.id.system) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                CaptainApp.getAppReference().get().getPrefs().setDarkMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        });

        binding.syncLayout.setOnClickListener(this::onFindFriendsClick);
        binding.clearCacheLayout.setOnClickListener(this::onClearCacheClick);
        binding.deleteProfileLayout.setOnClickListener(this::onDeleteAccountClick);
        binding.logoutLayout.setOnClickListener(this::onLogoutClick);
    }

    @Subscribe
    public void onEvent(ServiceResult result) {
        // Only results with code SyncContacts are handled and all others are ignored; getCode must
        // be non-null, or equals throws.
        if (result.getCode().equals("SyncContacts")) {
            // The null check covers results that arrive when no find-friends dialog was opened on
            // this screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result.isSuccess()) {
                AppUtils.makeToast(new WeakReference<>(this), getString(R.string.find_friends_success)).show();
            } else {
                // On failure, a snackbar is shown on the root view and the null argument is passed
                // through unchanged.
                AppUtils.showSnackbar(binding.getRoot(), new WeakReference<>(this), null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity, returning to whatever screen is below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
