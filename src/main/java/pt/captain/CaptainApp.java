/*
 * Builds the app-wide event bus, storage controller and contacts sync once in onCreate and hands
 * them to screens, while static helpers reach the single instance through a weak reference.
 * Session state lives in the preferences reached through the storage controller, so the current
 * player, the admin check, reset and logout all read or clear that one store. Navigation methods
 * build Intents with string extras and route them through one start helper. LifecycleTracker
 * shares the same bus for fragments. Every getter and static helper depends on onCreate having run
 * first, since that is where the fields and the reference are set.
 */
package pt.captain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import pt.captain.android.R;
import pt.captain.entities.Game;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.features.editgame.EditGameActivity;
import pt.captain.features.game.GameActivity;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.newgame.NewGameActivity;
import pt.captain.features.player.PlayerActivity;
import pt.captain.features.playerpick.PlayerPickActivity;
import pt.captain.features.register.RegisterActivity;
import pt.captain.utils.AppPrefs;
import pt.captain.utils.StorageController;
import pt.captain.utils.api.ApiClient;
import pt.captain.utils.extra.ContactsSync;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.MainThreadBus;
import pt.captain.utils.notifications.NotificationHelper;

/**
 * The application: one event bus, one storage controller and one contacts manager for the whole
 * app, the signed-in player as the preferences hold it, and the navigation between screens.
 */
public class CaptainApp extends Application {
    /**
     * Set in onCreate; the static helpers call get() on it unchecked, so calling them before
     * onCreate throws NullPointerException.
     */
    private static WeakReference<CaptainApp> appReference;
    /**
     * Held only in memory, not in the preferences, so it is false again after every process
     * restart.
     */
    private static boolean pinLoginEnabled;

    private MainThreadBus eventBus;
    private StorageController storageController;
    private ContactsSync contactsManager;
    /**
     * Built with the object itself, before onCreate; its methods read eventBus, so they must run
     * only after onCreate has set it.
     */
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so later steps of onCreate can already use the static helpers.
        appReference = new WeakReference<>(this);
        eventBus = new MainThreadBus();
        storageController = new StorageController(this);
        contactsManager = new ContactsSync();
        // getPrefs reads the session store of storageController, so this step must stay after the
        // line that creates it.
        AppCompatDelegate.setDefaultNightMode(getPrefs().getDarkMode());
        NotificationHelper.createNotificationChannels(this);
    }

    public static WeakReference<CaptainApp> getAppReference() {
        return appReference;
    }

    /**
     * The same reference as getAppReference, typed as a plain Context for callers that need no app
     * methods.
     */
    public static WeakReference<? extends Context> getContextReference() {
        return appReference;
    }

    public static boolean isDebug() {
        // Tests the debuggable bit of the installed app's flags, so the answer follows the build
        // type, not any runtime setting.
        return (appReference.get().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Registration by a PIN that the server shows, instead of phone sign-in; off unless switched on. */
    public static boolean isPinLoginEnabled() {
        return pinLoginEnabled;
    }

    public static void setPinLoginEnabled(boolean enabled) {
        pinLoginEnabled = enabled;
    }

    /** Lists every notification when the app's resources say so; otherwise only the known types. */
    public static boolean showsAllNotifications() {
        return appReference.get().getResources().getBoolean(R.bool.show_all_notifications);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the window the view is attached to; the 0 asks for no extra hide
        // flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public MainThreadBus getEventBus() {
        return eventBus;
    }

    public StorageController getRepository() {
        return storageController;
    }

    public AppPrefs getPrefs() {
        // The preferences are the storage controller's session store, not a separate object.
        return storageController.getSessionStore();
    }

    public ContactsSync getContactsManager() {
        return contactsManager;
    }

    /** The signed-in player as stored; never null, with null fields when nobody is signed in. */
    public Player getCurrentPlayer() {
        return getPrefs().getPlayer();
    }

    public LifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    public StorageController.ChatPostDatabase getChatPostDatabase() {
        // Each database getter passes the application to that class's getInstance; how instances
        // are kept is up to StorageController.
        return StorageController.ChatPostDatabase.getInstance(this);
    }

    public StorageController.GameDatabase getGameDatabase() {
        return StorageController.GameDatabase.getInstance(this);
    }

    public StorageController.GroupDatabase getGroupDatabase() {
        return StorageController.GroupDatabase.getInstance(this);
    }

    public StorageController.GroupStateDatabase getGroupStateDatabase() {
        return StorageController.GroupStateDatabase.getInstance(this);
    }

    public StorageController.HistoryDatabase getHistoryDatabase() {
        return StorageController.HistoryDatabase.getInstance(this);
    }

    public StorageController.NotificationDatabase getNotificationDatabase() {
        return StorageController.NotificationDatabase.getInstance(this);
    }

    public StorageController.PlayerDatabase getPlayerDatabase() {
        return StorageController.PlayerDatabase.getInstance(this);
    }

    // Session

    public void savePlayer(Player player) {
        getPrefs().savePlayer(player);
    }

    public void clearUserData(boolean forceLogout) {
        getPrefs().clearUserData(forceLogout);
    }

    /** Drops the session held in memory: the API client is rebuilt for the next request. */
    public void resetState(boolean forceLogout) {
        // User data is cleared before the API client is reset; forceLogout is passed on unchanged.
        clearUserData(forceLogout);
        ApiClient.resetApiService();
    }

    /** A 401 from the server: the session is over, so log out (which clears it) and go back to registration. */
    public void handleUnauthorized(WeakReference<? extends CaptainActivity> activity) {
        logout(activity);
    }

    public void logout(WeakReference<? extends CaptainActivity> activity) {
        // The activity is unwrapped and wrapped in a fresh WeakReference; if it was already
        // collected, the repository gets a reference to null.
        getRepository().logout(new WeakReference<>(activity.get()), true);
    }

    public void onProfileDeleted(WeakReference<? extends CaptainActivity> activity) {
        // A deleted profile ends the session exactly like a logout.
        logout(activity);
    }

    public void onPlayerActivated(Activity activity) {
        openMainScreen(activity);
    }

    public void onProfileLoaded(Activity activity) {
        openMainScreen(activity);
    }

    public boolean isDeveloper(String phone) {
        // A null phone gives false without reading resources; otherwise the match is exact, so
        // "+351 900" does not match "+351900".
        return phone != null && Arrays.asList(getResources().getStringArray(R.array.developer_phones)).contains(phone);
    }

    /** Admins are the app's developers, signed in with a developer phone. */
    public Boolean isAdmin() {
        // Never null despite the boxed type, because isDeveloper returns a primitive; a player
        // without a phone number is no admin.
        return isDeveloper(getCurrentPlayer().getPhone_number());
    }

    /** Open games, not started yet, that the signed-in player has not answered. */
    public int countFilteredGames(WeakReference<MainActivity> activity, List<Game> games) {
        // Example: a pending, unanswered game starting tomorrow counts; one that started an hour
        // ago, or one the player has answered, does not.
        int count = 0;
        String userId = getCurrentPlayer().getId();
        for (Game game : games) {
            if (Game.STATUS_PENDING.equals(game.getStatus()) && Player.NORESPONSE.equals(game.getPlayerStatus(userId)) && DateTimeUtils.parseDateTime(game.getStarts_at()).isAfterNow()) {
                count++;
            }
        }
        return count;
    }

    // Navigation

    private void start(Context context, Intent intent) {
        // Android refuses to start an activity from a non-Activity context, such as a service or
        // this application, without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openMainScreen(Activity activity) {
        start(activity, new Intent(activity, MainActivity.class));
    }

    public void openGame(Context context, String groupId, String gameId) {
        // The opened screen finds these values only under these key strings, so a key renamed here
        // must be renamed where it is read.
        start(context, new Intent(context, GameActivity.class).putExtra("Game", gameId).putExtra("Group", groupId));
    }

    public void openGroup(Context context, String groupId) {
        start(context, new Intent(context, GroupActivity.class).putExtra("Group", groupId));
    }

    public void openChatPost(Context context, String groupId, String postId) {
        // A chat post opens the group screen too, with the post id next to the group id.
        start(context, new Intent(context, GroupActivity.class).putExtra("Group", groupId).putExtra("Post", postId));
    }

    public void openPlayerProfile(WeakReference<? extends CaptainActivity> activity, String playerId, String groupId, Guest guest) {
        // The activity must still be alive: the reference is read twice without a check. The guest
        // may be null.
        start(activity.get(), new Intent(activity.get(), PlayerActivity.class).putExtra("PlayerId", playerId).putExtra("Group", groupId).putExtra("Guest", guest));
    }

    public void createGame(Activity activity, String groupId) {
        // Creating a game opens the edit screen with only a group, while openNewGame opens a
        // different screen.
        start(activity, new Intent(activity, EditGameActivity.class).putExtra("Group", groupId));
    }

    public void openNewGame(Activity activity, String groupId) {
        start(activity, new Intent(activity, NewGameActivity.class).putExtra("Group", groupId));
    }

    public void openNewGroup(Activity activity) {
        start(activity, new Intent(activity, PlayerPickActivity.class));
    }

    /** Opens the screen a notification of this type (the short name the push service passes on) points at. */
    public void openNotificationTarget(Context context, String type, String groupId, String gameId, String postId) {
        // Branch order decides the target: a "LikedPost" with a null postId and group "g1" falls
        // through to openGroup, while a post type with a postId opens the post even when a gameId
        // is also present.
        if (postId != null && ("PostedToGroup".equals(type) || "LikedPost".equals(type) || "RepliedToPost".equals(type))) {
            openChatPost(context, groupId, postId);
        } else if (gameId != null) {
            openGame(context, groupId, gameId);
        } else if (groupId != null) {
            openGroup(context, groupId);
        } else {
            // With no ids at all, the main screen opens through the given Context, unlike
            // openMainScreen, which needs an Activity.
            start(context, new Intent(context, MainActivity.class));
        }
    }

    /** Puts each resumed fragment on the bus while it is resumed, so its handlers receive events. */
    public class LifecycleTracker {
        public void onFragmentResumed(Fragment fragment) {
            // Pairs with onFragmentPaused like CaptainActivity's resume and pause; a fragment that
            // never reports its pause stays registered.
            eventBus.register(fragment);
        }

        public void onFragmentPaused(Fragment fragment) {
            eventBus.unregister(fragment);
        }
    }
}
