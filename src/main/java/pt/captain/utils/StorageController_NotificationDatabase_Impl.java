/*
 * Room database for a single Notification table, built on StorageController.NotificationDatabase.
 * createOpenHelper gives Room a delegate at schema version 3. The delegate creates the table, its
 * unique index on id and room_master_table with the identity hash; it drops the table on
 * destructive migration, and on open it checks that the table on disk has exactly the expected
 * shape. onOpen stores the opened database and starts the invalidation tracker for Notification,
 * and any registered callbacks are relayed at create, open and destructive-migration time.
 * clearAllTables empties the table, and notificationDao lazily builds one shared
 * NotificationDaoImpl.
 */
package pt.captain.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pt.captain.entities.dao.NotificationDao;
import pt.captain.entities.dao.NotificationDaoImpl;

public final class StorageController_NotificationDatabase_Impl extends StorageController.NotificationDatabase {
    /**
     * Built on first request. It is volatile so that the unsynchronized read in notificationDao
     * sees either null or a fully constructed object.
     */
    private volatile NotificationDao notificationDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker watches only the Notification table, and
        // observers of it are invalidated after writes to that table.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Notification");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 is compared with the version stored in the file. On a mismatch Room runs the
        // configured migrations, or, when destructive fallback is allowed, calls dropAllTables and
        // then createAllTables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only id is NOT NULL and it is the primary key; every other column accepts null.
                // The player_ and guest_ groups each repeat the thirteen column names of
                // player_table, but here their is_captain and selected columns are nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `type` TEXT, `notifiable_type` TEXT, `notifiable_id` TEXT, `read_at` TEXT, `created_at` TEXT, `updated_at` TEXT, `game` TEXT, `group` TEXT, `post` TEXT, `reply` TEXT, `rsvp_status` TEXT, `player_id` TEXT, `player_access_token` TEXT, `player_is_captain` INTEGER, `player_phone_number` TEXT, `player_name` TEXT, `player_username` TEXT, `player_avatar` TEXT, `player_game_status` TEXT, `player_game_status_str` TEXT, `player_updated_at` TEXT, `player_lang` TEXT, `player_selected` INTEGER, `player_games` TEXT, `guest_id` TEXT, `guest_access_token` TEXT, `guest_is_captain` INTEGER, `guest_phone_number` TEXT, `guest_name` TEXT, `guest_username` TEXT, `guest_avatar` TEXT, `guest_game_status` TEXT, `guest_game_status_str` TEXT, `guest_updated_at` TEXT, `guest_lang` TEXT, `guest_selected` INTEGER, `guest_games` TEXT, PRIMARY KEY(`id`))");
                // This index duplicates the uniqueness the primary key already gives. It must stay
                // here because onValidateSchema expects exactly this index, and removing it on one
                // side only fails validation.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Notification_id` ON `Notification` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single row, whose hash must equal
                // the identity hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1dd432c9d85c94f124ebfece94553ce0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before callbacks are told, so onDestructiveMigration
                // receivers see the database without it; Room then rebuilds it through
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `Notification`");
                if (StorageController_NotificationDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_NotificationDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_NotificationDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (StorageController_NotificationDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_NotificationDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_NotificationDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the invalidation tracker starts and before callbacks
                // run, so work they trigger can already use the database.
                StorageController_NotificationDatabase_Impl.this.mDatabase = _db;
                StorageController_NotificationDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (StorageController_NotificationDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_NotificationDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_NotificationDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before migration steps to remove full-text-search sync triggers; this
                // schema creates no such tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each entry gives the column name, its declared type, whether it is NOT NULL, and
                // its position in the primary key, which is 1 only for id. The map must list
                // exactly the 38 columns created in createAllTables.
                HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<>(38);
                _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNotification.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsNotification.put("notifiable_type", new TableInfo.Column("notifiable_type", "TEXT", false, 0, null, 1));
                _columnsNotification.put("notifiable_id", new TableInfo.Column("notifiable_id", "TEXT", false, 0, null, 1));
                _columnsNotification.put("read_at", new TableInfo.Column("read_at", "TEXT", false, 0, null, 1));
                _columnsNotification.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                _columnsNotification.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
                _columnsNotification.put("game", new TableInfo.Column("game", "TEXT", false, 0, null, 1));
                _columnsNotification.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
                _columnsNotification.put("post", new TableInfo.Column("post", "TEXT", false, 0, null, 1));
                _columnsNotification.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, 1));
                _columnsNotification.put("rsvp_status", new TableInfo.Column("rsvp_status", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_id", new TableInfo.Column("player_id", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_access_token", new TableInfo.Column("player_access_token", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_is_captain", new TableInfo.Column("player_is_captain", "INTEGER", false, 0, null, 1));
                _columnsNotification.put("player_phone_number", new TableInfo.Column("player_phone_number", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_name", new TableInfo.Column("player_name", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_username", new TableInfo.Column("player_username", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_avatar", new TableInfo.Column("player_avatar", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_game_status", new TableInfo.Column("player_game_status", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_game_status_str", new TableInfo.Column("player_game_status_str", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_updated_at", new TableInfo.Column("player_updated_at", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_lang", new TableInfo.Column("player_lang", "TEXT", false, 0, null, 1));
                _columnsNotification.put("player_selected", new TableInfo.Column("player_selected", "INTEGER", false, 0, null, 1));
                _columnsNotification.put("player_games", new TableInfo.Column("player_games", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_id", new TableInfo.Column("guest_id", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_access_token", new TableInfo.Column("guest_access_token", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_is_captain", new TableInfo.Column("guest_is_captain", "INTEGER", false, 0, null, 1));
                _columnsNotification.put("guest_phone_number", new TableInfo.Column("guest_phone_number", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_name", new TableInfo.Column("guest_name", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_username", new TableInfo.Column("guest_username", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_avatar", new TableInfo.Column("guest_avatar", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_game_status", new TableInfo.Column("guest_game_status", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_game_status_str", new TableInfo.Column("guest_game_status_str", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_updated_at", new TableInfo.Column("guest_updated_at", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_lang", new TableInfo.Column("guest_lang", "TEXT", false, 0, null, 1));
                _columnsNotification.put("guest_selected", new TableInfo.Column("guest_selected", "INTEGER", false, 0, null, 1));
                _columnsNotification.put("guest_games", new TableInfo.Column("guest_games", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNotification = new HashSet<>(1);
                // The expected index is unique and covers only id, matching the statement in
                // createAllTables.
                _indicesNotification.add(new TableInfo.Index("index_Notification_id", true, Arrays.asList(new String[]{"id"})));
                TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                // Reads the live table shape; equals compares name, columns, foreign keys and
                // indices, so any extra or altered column fails the check.
                TableInfo _existingNotification = TableInfo.read(_db, "Notification");
                if (_infoNotification.equals(_existingNotification)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message shows the expected and found shapes; Room treats the failure as a
                // broken migration and does not open the database.
                return new RoomOpenHelper.ValidationResult(false, "Notification(pt.captain.entities.Notification).\n Expected:\n" + _infoNotification + "\n" + " Found:\n" + _existingNotification);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {}
        }, "1dd432c9d85c94f124ebfece94553ce0", "266b0abdaac88307cc666ab81bf39f61");
        // The file name and context come from the configuration, and the configured factory
        // creates the actual SQLite helper around the callback above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. If it throws, setTransactionSuccessful is skipped
            // and endTransaction rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Notification`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction because SQLite rejects VACUUM
            // inside a transaction. The FULL checkpoint first moves write-ahead-log pages into the
            // main file so VACUUM can shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        // Double-checked locking: the common path returns without locking, and the synchronized
        // block makes sure that concurrent first callers build only one DAO.
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDaoImpl(this);
            }
            NotificationDao notificationDao = this.notificationDao;
            return notificationDao;
        }
    }
}
