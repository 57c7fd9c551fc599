/*
 * Reads the phone's contacts and turns them into players for a server sync.
 * requestContactsPermission, reached through retryContactsPermission, either asks for
 * READ_CONTACTS through Dexter or checks an existing grant. On success it starts loader 0 with
 * this object as its callbacks. onCreateLoader queries visible phone rows, and onLoadFinished
 * hands the cursor to syncContacts. That method builds Players keyed by E.164 number on a pooled
 * worker and posts a PlayerList on the app event bus. handleContactsEvent takes such a list and
 * destroys loader 0, stores the players and sends their numbers to the server, or forces a logout
 * when the list is null. Permission failures post a ServiceResult "SyncContacts"/"Fail" instead.
 */
package pt.captain.utils.extra;

import android.Manifest;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.entities.Player;
import pt.captain.entities.event.PlayerList;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class ContactsSync implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The pool is static and sized to the processor count when the class loads, so every
     * ContactsSync instance shares its threads.
     */
    private static final ExecutorService SYNC_EXECUTOR = Executors.newFixedThreadPool(Runtime.getRuntime()
            .availableProcessors());

    /**
     * With requestPermission true the user may be prompted. With false it starts the loader only
     * when the grant already exists, and otherwise does nothing and posts no failure.
     */
    private void requestContactsPermission(final WeakReference<CaptainActivity> activity,
                                                  final View anchorView, boolean requestPermission) {
        if (requestPermission) {
            MultiplePermissionsListener contactsPermissionListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                    // There are three outcomes. If granted, contacts load. If denied but not
                    // permanently, any showing dialog is dismissed, failure is posted, and a
                    // snackbar offers to ask again. If denied permanently, the same cleanup runs,
                    // then the settings dialog is shown.
                    if (report.areAllPermissionsGranted()) {
                        initContactsLoader(activity);
                    } else if (!report.isAnyPermissionPermanentlyDenied()) {
                        if (activity.get().getDialog() != null && activity.get().getDialog().isShowing()) {
                            activity.get().getDialog().dismiss();
                        }
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult(
                                "SyncContacts",
                                "Fail"));
                        Snackbar snackbar = AppUtils.showSnackbar(anchorView, activity, activity.get().getString(R.string.contacts_toast));
                        snackbar.setAction(activity.get().getString(R.string.give_permission), v -> retryPermission(activity, v));
                        snackbar.show();
                    } else {
                        if (activity.get().getDialog() != null && activity.get().getDialog().isShowing()) {
                            activity.get().getDialog().dismiss();
                        }
                        ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult(
                                "SyncContacts",
                                "Fail"));
                        PermissionDialogs.showSettingsDialog(activity, activity.get().getString(R.string.contacts_permanentlydenied));
                    }
                }

                // Failure is posted at once. The Dexter token handed to the rationale dialog
                // decides whether the pending request continues or is cancelled.
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult(
                            "SyncContacts",
                            "Fail"));
                    PermissionDialogs.showRationaleDialog(activity, token, activity.get().getString(R.string.contacts_rationale));
                }

                // Calls the outer method again with requestPermission true, so each tap on the
                // snackbar builds a new listener and runs a fresh Dexter check.
                private void retryPermission(final WeakReference<CaptainActivity> activity, final View anchorView) {
                    ContactsSync.this.requestContactsPermission(activity, anchorView, true);
                }
            };

            Dexter
                    .withContext(activity.get())
                    .withPermissions(Manifest.permission.READ_CONTACTS)
                    .withListener(contactsPermissionListener)
                    .check();
        } else if (ContactsSync.hasContactsPermission(activity)) {
            initContactsLoader(activity);
        }
    }

    public static boolean hasContactsPermission(final WeakReference<CaptainActivity> activity) {
        boolean result = true;
        // Below Marshmallow permissions are granted at install time, so the result stays true even
        // for a null activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+

            if( activity  == null || activity.get() == null  || activity.get().isFinishing()) {
                return false;
            }

            result = androidx.core.content.ContextCompat.checkSelfPermission(activity.get(),
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    private void initContactsLoader(final WeakReference<CaptainActivity> activity) {
        if( activity.get() == null || activity.get().isFinishing() || activity.get().getLoaderManager() == null ) {
            return;
        }

        // initLoader is posted to the UI thread so it runs there whatever thread calls this. Id 0
        // is the same id handleContactsEvent destroys. If loader 0 already exists, the
        // LoaderManager reuses it and redelivers its last cursor instead of querying again.
        activity.get().runOnUiThread(() -> activity.get().getLoaderManager().initLoader(0, null, this));

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri baseUri;
        // REMOVE_DUPLICATE_ENTRIES is appended only from Lollipop on. Older versions query the
        // plain URI and may return repeated rows, which the phone-keyed map in syncContacts later
        // collapses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            baseUri = CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.REMOVE_DUPLICATE_ENTRIES,
                            "1").build();
        } else {
            baseUri = CommonDataKinds.Phone.CONTENT_URI.buildUpon().build();
        }
        // Uses the application context. The selection keeps only rows in visible groups that have
        // a phone number, and the projection order must match the ContactsProjection indices.
        return new CursorLoader(CaptainApp.getAppReference().get(), baseUri,
                ContactsProjection.PROJECTION,
                "(" + CommonDataKinds.Phone.IN_VISIBLE_GROUP + " = '1'"
                        + " AND (" + CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0 "
                        + "))", null, null);


    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor, but syncContacts reads it on another thread, so the loader
        // may close it during that read.
        syncContacts(data);
    }

    private void syncContacts(Cursor data) {
        // Parsing runs on a worker from a shared pool, and the result is posted to the bus
        // from that thread.
        SYNC_EXECUTOR.execute(() -> {
            // Without a country code numbers cannot be formatted, so a null PlayerList is posted,
            // which handleContactsEvent answers with the logout dialog.
            String country =
                    CaptainApp
                            .getAppReference()
                            .get()
                            .getRepository()
                            .getSessionStore()
                            .getCountryCode();
            if (country != null) {
                // Keyed by formatted number, so rows that format to the same number keep only the
                // last one read. For example, "912 345 678" and "912345678" both become
                // "912345678" after whitespace removal, map to one key, and the later row's name
                // and photo win.
                Map<String, Player> resultMap = new HashMap();
                if (data != null && !data.isClosed()) {
                    // On an empty cursor isAfterLast is already true, so the loop never runs and
                    // an empty list is posted, which handleContactsEvent reports as failure.
                    data.moveToFirst();
                    while (!data.isAfterLast()) {

                        if (data.getString(ContactsProjection.PHONE) != null) {
                            String name = data.getString(ContactsProjection.DISPLAY_NAME);
                            String imageUrl = data.getString(ContactsProjection.PHOTO_URI);
                            final String num = data.getString(ContactsProjection.PHONE)
                                    .replaceAll("\\s", "");
                            // A null result from the formatter drops the row. The formatted string
                            // is used both as the map key and as the Player's first field.
                            String phone = PhoneNumbers.formatE164(CaptainApp.getAppReference().get(),
                                    num,
                                    country);
                            if (phone != null) {
                                resultMap.put(phone, new Player(phone, null, name, imageUrl));
                            }
                        }
                        // Checked before advancing so the walk stops instead of moving a closed
                        // cursor; the players gathered so far are still posted.
                        if (data.isClosed()) {
                            break;
                        }
                        data.moveToNext();
                    }
                }
                // Posted from the worker thread. The list is copied from the map values, so its
                // order follows the HashMap, not the cursor.
                CaptainApp.getAppReference().get().getEventBus().post(new PlayerList(new ArrayList(resultMap.values())));
            } else {
                CaptainApp.getAppReference().get().getEventBus().post(new PlayerList(null));
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Syncs the contacts from a {@link PlayerList} with the server
     *  @param activity The WeakReference to the CaptainActivity
     * @param event The PlayerList event
     */
    public void handleContactsEvent(final WeakReference<CaptainActivity> activity,
                                           final PlayerList event) {

        if(activity.get().isFinishing()) {
            return;
        }

        if (event.getPlayers() != null) {
            // Destroying loader 0 stops further deliveries of this cursor, so a later
            // initContactsLoader queries the contacts again.
            activity.get().getLoaderManager().destroyLoader(0);
            List<Player> playerList = event.getPlayers();
            if (playerList != null && playerList.size() > 0) {
                AppUtils.getStorageControllerFromActivity(activity).savePlayers(playerList);
                // The numbers sent are read back from the storage controller after savePlayers
                // rather than taken from playerList, then joined into one comma-separated string.
                CaptainRequests.syncContacts(activity,
                        AppUtils.joinWithCommas(AppUtils.getPlayerPhoneNumbers(AppUtils.getStorageControllerFromActivity(activity)
                                .getPlayers())));
            } else {
                ((CaptainApp) activity.get().getApplication()).getEventBus().post(new ServiceResult(
                        "SyncContacts",
                        "Fail"));
            }
        } else {
            // A null list comes from syncContacts when no country code is stored. The dialog
            // cannot be cancelled, so OK and the logout it triggers are the only way out.
            activity.get().runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.get());
                builder.setMessage(activity.get().getString(R.string.logout_required));
                builder.setPositiveButton(android.R.string.ok,
                        (dialog, which) -> ((CaptainApp) activity.get()
                                .getApplication()).logout(activity));
                builder.setCancelable(false);
                builder.create().show();
            });
        }
    }

    /**
     * Excludes a player with the given playerId from the list of players
     *
     * @param playerList The {@link List} of {@link Player}
     * @param playerId The playerId to be excluded
     * @return The {@link List} of {@link Player} without the excluded player
     */
    public List<Player> excludePlayerWithId(final List<Player> playerList, final String playerId) {
        // Players with a null id are dropped along with the matching one. For example, ids [a,
        // null, b] with playerId b give [a]. A null list gives an empty list.
        List<Player> result = new ArrayList<>();
        if (playerList != null) {
            for (Player player : playerList) {
                if (player.getId() != null && !player.getId()
                        .equals(playerId)) {
                    result.add(player);
                }
            }
        }
        return result;
    }

    public void storePlayers(final WeakReference<CaptainActivity> activity,
                                    final List<Player> playerList) {
        // Saves the players first, then records the current time in milliseconds as the last
        // contact sync.
        AppUtils.getStorageControllerFromActivity(activity).savePlayers(playerList);
        AppUtils.getStorageControllerFromActivity(activity).getSessionStore()
                .setLastContactSynced(new DateTime().getMillis());
    }

    /**
     * Syncs the contacts of your phonebook to the server
     *
     * @param activity The WeakReference to the CaptainActivity
     * @param anchorView The view to be used as its anchor context to call the permission snackbar
     * @param requestPermission True- The contacts permission is requested from the user
     *                          False- The contacts are loaded only if the permission is already granted
     */
    public void retryContactsPermission(final WeakReference<CaptainActivity> activity,
                                        final View anchorView, final boolean requestPermission) {

        requestContactsPermission(activity,
                anchorView, requestPermission);
    }

    /**
     * The indices below are positions in PROJECTION. Index 0 (_ID) is requested but not read by
     * syncContacts.
     */
    private interface ContactsProjection {
        String[] PROJECTION = new String[]{
                CommonDataKinds.Phone._ID,
                CommonDataKinds.Phone.NUMBER,
                CommonDataKinds.Phone.DISPLAY_NAME,
                CommonDataKinds.Phone.PHOTO_URI
        };

        int PHONE = 1;
        int DISPLAY_NAME = 2;
        int PHOTO_URI = 3;
    }

}
