/*
 * Gives the rest of the app one object for reading and writing locally cached players, groups,
 * games, game history, chat posts, notifications, and per-group and per-post state. Each DAO
 * getter asks CaptainApp for the matching Room database on every call. The nested database classes
 * each keep a process-wide singleton built with main-thread queries allowed, which lets the save
 * and lookup methods run synchronously on the calling thread. Logout signs out of Firebase, clears
 * country info, resets app state and starts a background wipe of the cached tables, then
 * optionally opens registration.
 */
package pt.captain.utils;

import android.content.Context;
import android.content.Intent;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.entities.ChatPost;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.LocalGroupState;
import pt.captain.entities.LocalPostState;
import pt.captain.entities.Notification;
import pt.captain.entities.Player;
import pt.captain.entities.dao.ChatPostDao;
import pt.captain.entities.dao.GameDao;
import pt.captain.entities.dao.GroupDao;
import pt.captain.entities.dao.HistoryDao;
import pt.captain.entities.dao.LocalGroupStateDao;
import pt.captain.entities.dao.LocalPostStateDao;
import pt.captain.entities.dao.NotificationDao;
import pt.captain.entities.dao.PlayerDao;
import pt.captain.features.register.RegisterActivity;

public class StorageController {
    /**
     * Session preferences returned by getSessionStore; logout clears country info from this same
     * instance.
     */
    final AppPrefs prefs = new AppPrefs();
    /**
     * Source of every Room database used here, and of the current player passed into player
     * merges.
     */
    final CaptainApp app;

    public StorageController(CaptainApp captainApp) {
        this.app = captainApp;
    }

    // Clears the local tables off the main thread
    private void runRefreshAsync() {
        // The pool receives a single task. Calling shutdown lets that task finish before the
        // threads are released, and the method returns before the tables are empty.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(() -> {
            clearAllTables();
        });
        executor.shutdown();
    }

    /**
     * Deletes rows from seven caches in a fixed order on whatever thread runs it; local post
     * states, though stored beside group states, are not deleted here.
     */
    private void clearAllTables() {
        getPlayerDao().deleteAll();
        getGroupDao().deleteAll();
        getGameDao().deleteAll();
        getHistoryDao().deleteAll();
        getChatPostDao().deleteAll();
        getLocalGroupStateDao().deleteAll();
        getNotificationDao().deleteAll();
    }

    public void saveGroup(Group group) {
        getGroupDao().insert(group);
    }

    public void saveGroups(List<Group> groups) {
        getGroupDao().replaceAll(groups);
    }

    public void saveLocalGroupState(LocalGroupState localGroupState) {
        getLocalGroupStateDao().insert(localGroupState);
    }

    public void saveHistory(List history) {
        getHistoryDao().replaceAll(history);
    }

    public void saveNotifications(List<Notification> notifications) {
        getNotificationDao().replaceAll(notifications);
    }

    public void saveLocalPostState(LocalPostState localPostState) {
        getLocalPostStateDao().insert(localPostState);
    }

    public void refreshData(WeakReference<CaptainActivity> activity) {
        // Only the background wipe happens here, so callers get control back before it completes.
        runRefreshAsync();
    }

    public ChatPost getChatPost(String postId, String groupId) {
        // The DAO takes the group id first, which is the reverse of this method's parameter order.
        return getChatPostDao().getPost(groupId, postId);
    }

    public ChatPostDao getChatPostDao() {
        return this.app.getChatPostDatabase().chatPostDao();
    }

    public Player findPlayer(String playerId, Group group) {
        // The player table is checked before the group's embedded list, and the DAO is queried a
        // second time when a match exists.
        if (getPlayerDao().getPlayerById(playerId) != null) {
            return getPlayerDao().getPlayerById(playerId);
        }
        // Fallback scans the group's players by id; playerId must be non-null here because equals
        // is called on it. Example: an id absent from both the table and group.getPlayers() yields
        // null.
        if (group != null && group.getPlayers() != null && group.getPlayers().size() > 0) {
            for (Player player : group.getPlayers()) {
                if (playerId.equals(player.getId())) {
                    return player;
                }
            }
            return null;
        }
        return null;
    }

    public List<Player> getPlayers() {
        return getPlayerDao().getAllPlayers();
    }

    public Game getGame(String gameId) {
        // Live games are checked before history, so an id present in both resolves to the live
        // game.
        if (getGameDao().getGame(gameId) != null) {
            return getGameDao().getGame(gameId);
        }
        return getHistoryDao().getById(gameId);
    }

    public GameDao getGameDao() {
        return this.app.getGameDatabase().gameDao();
    }

    public Group getGroup(String groupId) {
        return getGroupDao().getGroup(groupId);
    }

    public GroupDao getGroupDao() {
        return this.app.getGroupDatabase().groupDao();
    }

    public List<Group> getGroups() {
        return getGroupDao().getAllGroups();
    }

    /**
     * Synchronized on this controller, so two threads going through it cannot both miss and create
     * a state for the same group. A new state starts with null and false.
     */
    public synchronized LocalGroupState getOrCreateLocalGroupState(String groupId) {
        LocalGroupState localGroupState = getLocalGroupStateDao().getById(groupId);
        if (localGroupState == null) {
            localGroupState = new LocalGroupState(groupId, null, false);
            saveLocalGroupState(localGroupState);
        }
        return localGroupState;
    }

    public LocalGroupStateDao getLocalGroupStateDao() {
        return this.app.getGroupStateDatabase().localGroupStateDao();
    }

    public HistoryDao getHistoryDao() {
        return this.app.getHistoryDatabase().historyDao();
    }

    public NotificationDao getNotificationDao() {
        return this.app.getNotificationDatabase().notificationDao();
    }

    public PlayerDao getPlayerDao() {
        return this.app.getPlayerDatabase().playerDao();
    }

    /**
     * Same lookup-or-insert as the group version, keyed by group id and post id. The freshly saved
     * object is returned rather than read back.
     */
    public LocalPostState getOrCreateLocalPostState(String groupId, String postId) {
        LocalPostState localPostState = getLocalPostStateDao().getState(groupId, postId);
        if (localPostState == null) {
            LocalPostState newState = new LocalPostState(groupId, postId, null, false);
            saveLocalPostState(newState);
            return newState;
        }
        return localPostState;
    }

    public LocalPostStateDao getLocalPostStateDao() {
        // Post states live in the same database as group states.
        return this.app.getGroupStateDatabase().localPostStateDao();
    }

    public AppPrefs getSessionStore() {
        return this.prefs;
    }

    /**
     * The activity reference must still be live, since activity.get() is dereferenced without a null
     * check. Registration opens only when requested and only if the activity is not already
     * finishing.
     */
    public void logout(WeakReference<CaptainActivity> activity, boolean gotoRegisterActivity) {
        FirebaseAuth.getInstance();
        FirebaseAuth.getInstance().signOut();
        // Country info is the only preference cleared directly by this method.
        this.prefs.clearCountryInfo();
        CaptainApp app = (CaptainApp) activity.get().getApplication();
        app.resetState(true);
        // The table wipe runs in the background, so RegisterActivity may start while cached rows
        // still exist.
        refreshData(activity);
        if (gotoRegisterActivity && !activity.get().isFinishing()) {
            Intent intent = new Intent(activity.get(), RegisterActivity.class);
            activity.get().startActivity(intent);
            activity.get().finish();
        }
    }

    public void saveChatPosts(List<ChatPost> chatPosts, String group_id) {
        getChatPostDao().replaceForGroup(chatPosts, group_id);
    }

    public void savePlayers(List<Player> players) {
        getPlayerDao().mergePlayers(players, this.app.getCurrentPlayer());
    }

    public void saveGame(Game game) {
        getGameDao().insert(game);
    }

    public void saveGames(List playerGames) {
        getGameDao().replaceAll(playerGames);
    }

    /**
     * Room database for notifications. getInstance uses double-checked locking on a volatile
     * field, so only one instance is built per process.
     */
    public static abstract class NotificationDatabase extends RoomDatabase {
        private static volatile NotificationDatabase INSTANCE = null;

        public abstract NotificationDao notificationDao();

        public static NotificationDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                synchronized (Notification.class) {
                    if (INSTANCE == null) {
                        // Built from the application context, so the singleton does not keep a
                        // reference to the caller's context.
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, "notification_database");
                        // Allowing main-thread queries is what lets StorageController call these
                        // DAOs synchronously from UI code.
                        m.allowMainThreadQueries();
                        INSTANCE = (NotificationDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    /**
     * Holds both group and post local state in the file local_state, and locks on
     * LocalGroupState.class during its first build.
     */
    public static abstract class GroupStateDatabase extends RoomDatabase {
        private static volatile GroupStateDatabase INSTANCE = null;

        public abstract LocalGroupStateDao localGroupStateDao();

        public abstract LocalPostStateDao localPostStateDao();

        public static GroupStateDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                synchronized (LocalGroupState.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), GroupStateDatabase.class, "local_state");
                        m.allowMainThreadQueries();
                        INSTANCE = (GroupStateDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    public static abstract class HistoryDatabase extends RoomDatabase {
        private static volatile HistoryDatabase INSTANCE = null;

        public abstract HistoryDao historyDao();

        public static HistoryDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                // The history and game databases both lock on Game.class, so their first builds
                // wait on each other.
                synchronized (Game.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), HistoryDatabase.class, "history_database");
                        m.allowMainThreadQueries();
                        INSTANCE = (HistoryDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    /**
     * Same singleton pattern as the other databases, stored in the file game_database.
     */
    public static abstract class GameDatabase extends RoomDatabase {
        private static volatile GameDatabase INSTANCE = null;

        public abstract GameDao gameDao();

        public static GameDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                synchronized (Game.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), GameDatabase.class, "game_database");
                        m.allowMainThreadQueries();
                        INSTANCE = (GameDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    public static abstract class PlayerDatabase extends RoomDatabase {
        private static volatile PlayerDatabase INSTANCE = null;

        public abstract PlayerDao playerDao();

        public static PlayerDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                // Locks on Player.class, so the player database builds independently of the
                // others.
                synchronized (Player.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), PlayerDatabase.class, "player_database");
                        m.allowMainThreadQueries();
                        INSTANCE = (PlayerDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    public static abstract class GroupDatabase extends RoomDatabase {
        private static volatile GroupDatabase INSTANCE = null;

        public abstract GroupDao groupDao();

        public static GroupDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                synchronized (Group.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), GroupDatabase.class, "group_database");
                        m.allowMainThreadQueries();
                        INSTANCE = (GroupDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }

    public static abstract class ChatPostDatabase extends RoomDatabase {
        private static volatile ChatPostDatabase INSTANCE = null;

        public abstract ChatPostDao chatPostDao();

        public static ChatPostDatabase getInstance(Context context) {
            if (INSTANCE == null) {
                // Locks on ChatPostDatabase.class itself, whereas the other databases lock on an
                // entity class.
                synchronized (ChatPostDatabase.class) {
                    if (INSTANCE == null) {
                        RoomDatabase.Builder m = Room.databaseBuilder(context.getApplicationContext(), ChatPostDatabase.class, "post_database");
                        m.allowMainThreadQueries();
                        INSTANCE = (ChatPostDatabase) m.build();
                    }
                }
            }
            return INSTANCE;
        }
    }
}
