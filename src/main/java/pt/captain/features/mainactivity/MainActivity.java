/*
 * Runs the app's main screen: bottom navigation drives a four-page ViewPager, a bottom sheet
 * offers new-game and new-group actions, and the nav bar carries badges for games and unread
 * notifications. onCreate sends the FCM token, builds the pages, observes the unread count and
 * starts a contact sync on a worker thread. The @Subscribe handlers react to PlayerList, NameParts
 * and ServiceResult events, and onResume reloads all data off the UI thread. Badge counts are
 * worked out on worker threads and always applied through runOnUiThread. notificationCount is
 * written by the unread-count observer and read when the notifications tab is chosen.
 */
package pt.captain.features.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.ActivityMainBinding;
import pt.captain.entities.Player;
import pt.captain.entities.event.NameParts;
import pt.captain.entities.event.PlayerList;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.NotificationViewModel;
import pt.captain.features.feedback.FeedbackActivity;
import pt.captain.features.playername.NameActivity;
import pt.captain.features.settings.SettingsActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.CaptainFirebaseService;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.notifications.NotificationHelper;

public class MainActivity extends CaptainActivity {

    /**
     * Set in onCreate; every view access goes through it, so no other method may run before
     * onCreate.
     */
    private ActivityMainBinding binding;
    /**
     * Last unread count delivered by NotificationViewModel; decides whether selecting the
     * notifications tab sends a mark-all-read request.
     */
    private int notificationCount;
    /**
     * Null until onCreate attaches it to the bottom sheet view, which is why every caller checks
     * it first.
     */
    private BottomSheetBehavior<View> bottomSheet;

    private void onSyncClick(View view) {
        syncProfile();
    }

    /**
     * Returning true keeps the tapped item selected; false leaves the previous tab highlighted,
     * which is what the add item and any unknown id get.
     */
    private boolean onBottomNavItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (menuItem.getItemId() == R.id.bottom_groups) {
            binding.viewPager.setCurrentItem(0, true);
        } else if (id == R.id.bottom_games) {
            binding.viewPager.setCurrentItem(1, true);
        } else if (id == R.id.bottom_profile) {
            binding.viewPager.setCurrentItem(2, true);
        } else if (id == R.id.bottom_notifications) {
            binding.viewPager.setCurrentItem(3, true);
            // The mark-all-read request is sent only when something is unread, e.g. a count of 0
            // sends nothing.
            if (getNotificationCount() > 0) {
                CaptainRequests.markAllReadNotifications(new WeakReference<>(this));
            }
        } else {
            // The add item toggles the sheet: expanded becomes collapsed, and any other state
            // becomes expanded.
            if (id == R.id.bottom_add) {
                if (bottomSheet != null) {
                    if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }
            return false;
        }
        // Switching to any real tab also closes the sheet.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        return true;
    }

    /**
     * Runs on an executor thread, which has no Looper by default; the check matters because
     * Looper.prepare throws if the thread already has one.
     */
    private void prepareAndSync() {
        // Call Looper.prepare()
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        syncContacts(false);
    }

    /**
     * Runs on a pool thread from onEvent(PlayerList), so the contacts manager does its work off
     * the UI thread.
     */
    private void handleSyncEvent(PlayerList event) {
        getApp().getContactsManager().handleContactsEvent(new WeakReference<>(this), event);
    }

    private void handleGamesResult(ServiceResult event) {
        // The event data is passed as a raw List, and the filtered count is computed on the
        // calling worker thread.
        int count = getApp().countFilteredGames(new WeakReference<>(this), (List) event.getData());
        // Runs on a background thread, so the badge is updated on the UI thread
        runOnUiThread(() -> handleGamesCount(count));
    }

    private void refreshOnResume() {
        // A null event name always takes the full-refresh branch of refreshData.
        refreshData(null);
    }

    /**
     * Any count of 0 or less removes the badge; e.g. 3 shows a badge reading 3.
     */
    private void updateGamesBadge(int count) {
        if (count > 0) {
            binding.bottomNavigation.getOrCreateBadge(R.id.bottom_games).setNumber(count);
        } else {
            binding.bottomNavigation.removeBadge(R.id.bottom_games);
        }
    }

    private void updateNotificationsBadge(int count) {
        if (count > 0) {
            binding.bottomNavigation.getOrCreateBadge(R.id.bottom_notifications).setNumber(count);
        } else {
            binding.bottomNavigation.removeBadge(R.id.bottom_notifications);
        }
    }

    /**
     * "SyncContacts" forces a contact sync past the 6-hour limit; any other value, null included,
     * fires five API requests whose results come back as ServiceResult events.
     */
    private void refreshData(String whichEvent) {
        if (!isFinishing()) {
            if (whichEvent != null && whichEvent.equals("SyncContacts")) {
                syncContacts(true);
            } else {
                timber.log.Timber.w("-- Refreshing All Data --");
                CaptainRequests.getGames(new WeakReference<>(this));
                CaptainRequests.getNotifications(new WeakReference<>(this));
                CaptainRequests.getGroups(new WeakReference<>(this));
                CaptainRequests.getProfile(new WeakReference<>(this));
                CaptainRequests.getPreviousGames(new WeakReference<>(this), "15");
            }
        }
    }

    /**
     * May be called from a worker thread, so the badge change is posted to the UI thread.
     */
    private void postGamesBadge(int count) {
        runOnUiThread(() -> updateGamesBadge(count));
    }

    /**
     * Does nothing without a current player. Example: last sync at 08:00 is skipped at 13:59 and
     * goes ahead at 14:01, while force=true always syncs.
     */
    private void syncContacts(boolean force) {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer();
            long lastAccess = getApp().getPrefs().getLastContactSynced();
            // Sync again only once 6 hours have passed, unless forced
            if (new DateTime(lastAccess).plusHours(6).isBeforeNow() || force) {
                timber.log.Timber.d("Last SyncContacts was 6 hours ago (or forced!), syncing!");
                getApp().getContactsManager().retryContactsPermission(new WeakReference<>(this), binding.getRootView(), false);
            } else {
                timber.log.Timber.d("Too soon to SYNC CONTACTS AGAIN");
            }
        }
    }

    private void handleGamesCount(int count) {
        postGamesBadge(count);
    }

    /**
     * A failed task is recorded to Crashlytics and no token is sent; any exception while reading
     * or sending the token is recorded as a new exception with a fixed message.
     */
    private void onFcmTokenComplete(Task<String> task) {
        try {
            if (!task.isSuccessful()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Fetching FCM registration token failed"));
                return;
            }

            // Get new FCM registration token
            String token = task.getResult();

            CaptainFirebaseService.updateRemoteToken(new WeakReference<>((CaptainApp) getApplication()), token);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Caught Exception inside Listener"));
        }
    }

    private void onAddClick(View view) {
        openNewGame();
    }

    public void openNewGame() {
        getApp().openNewGame(this, null);
    }

    /**
     * Called by the bottom sheet's new-group button through onSyncClick.
     */
    public void syncProfile() {
        getApp().openNewGroup(this);
    }

    /**
     * LiveData observer; it stores the count for getNotificationCount, then updates the badge on
     * the UI thread.
     */
    public void onNotificationCountChanged(int count) {
        notificationCount = count;
        runOnUiThread(() -> updateNotificationsBadge(count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as content first, since all later setup reads views from
        // it.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        try {
            // Exceptions thrown while requesting the token, rather than from its completion, are
            // caught below and recorded.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> onFcmTokenComplete(task));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Caught Exception outside Listener"));
        }

        setupPlayer(getCurrentPlayer());
        // Passes the launching intent's extras so a tapped notification can be handled.
        NotificationHelper.onNotificationClicked(this, getIntent().getExtras());

        setSupportActionBar(binding.toolbar);

        binding.viewPager.setAdapter(new MainPagerAdapter(this));
        // Swiping is off, so pages change only through the bottom navigation.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setCurrentItem(1, false);
        // Page 1 and bottom_games are set together so the pager and the nav bar agree; the item
        // listener is attached only further down, so this selection does not reach
        // onBottomNavItemSelected.
        binding.bottomNavigation.setSelectedItemId(R.id.bottom_games);

        // Observed with the activity as owner, so updates stop once it is destroyed.
        new ViewModelProvider(this).
                get(NotificationViewModel.class).
                getUnreadCount().
                observe(this, this::onNotificationCountChanged);

        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet);
        binding.actionNewGame.setOnClickListener(view -> onAddClick(view));
        binding.actionNewGroup.setOnClickListener(view -> onSyncClick(view));

        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));

        getLoaderManager(); // made on the UI thread: made by the worker below while onStart runs, it never starts the contacts loader
        // The pool gets one task; shutdown still lets that task run and then lets the threads end.
        ExecutorService ex = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        ex.execute(() -> prepareAndSync());
        ex.shutdown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Hands the contact list to the contacts manager on a worker thread.
     */
    @Subscribe
    public void onEvent(PlayerList event) {
        ExecutorService ex = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        ex.execute(() -> handleSyncEvent(event));
        ex.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        if (id == R.id.action_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All five refresh requests are issued from a worker thread on each resume.
        ExecutorService ex = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        ex.execute(() -> refreshOnResume());
        ex.shutdown();
        // Returning to the screen always shows the sheet closed.
        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        AppUtils.hideKeyboard(this);
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    /**
     * The event's name selects the refresh: "SyncContacts" forces a contact sync, anything else
     * reloads everything.
     */
    @Subscribe
    public void onEvent(NameParts event) {
        refreshData(event.getName());
    }

    /**
     * Codes not listed in the switch are ignored.
     */
    @Subscribe
    public void onEvent(ServiceResult event) {
        if (!isFinishing()) {
            switch (event.getCode()) {
                case "MarkAllReadNotifications":
                case "MarkReadNotification":
                    // After any mark-read call, notifications are fetched again so the unread
                    // count and badge catch up.
                    CaptainRequests.getNotifications(new WeakReference<>(this));
                    break;
                case "GetProfile":
                    if (event.isSuccess()) {
                        if (event.getData() != null) {
                            // A null or empty player name sends the user to NameActivity in a
                            // fresh task that clears the existing one.
                            if (((Player) event.getData()).getName() == null || ((Player) event.getData()).getName().length() == 0) {
                                Intent intent = new Intent(this, NameActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        } else {
                            break;
                        }
                        // Example: a profile language of "en" on a device set to "pt" sends "pt";
                        // a null language also triggers the update.
                        if ((((Player) event.getData()).getLang() == null) || (!((Player) event.getData()).getLang().equals(Locale.getDefault().getLanguage()))) {
                            CaptainRequests.updateLanguage(new WeakReference<>(this), Locale.getDefault().getLanguage());
                        }
                    }
                    break;
                case "GetGames":
                    // Counting the games runs off the UI thread; handleGamesResult posts the badge
                    // back.
                    ExecutorService ex = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
                    ex.execute(() -> handleGamesResult(event));
                    ex.shutdown();
                    break;
            } // end switch
        }
    }
}
