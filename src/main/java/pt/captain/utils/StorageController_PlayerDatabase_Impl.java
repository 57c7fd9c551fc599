/*
 * Room database for player_table, built on StorageController.PlayerDatabase, with the same
 * lifecycle as the notification database: a version-3 delegate creates, drops, validates and
 * relays callbacks, onOpen stores the handle and starts tracking player_table, clearAllTables
 * empties the table, and playerDao lazily creates one PlayerDaoImpl. Rows are keyed by
 * phone_number, not by id.
 */
package pt.captain.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pt.captain.entities.dao.PlayerDao;
import pt.captain.entities.dao.PlayerDaoImpl;

public final class StorageController_PlayerDatabase_Impl extends StorageController.PlayerDatabase {
    /**
     * Volatile so that the unlocked read in playerDao never sees a partly built DAO.
     */
    private volatile PlayerDao playerDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only player_table is tracked, so observers of this database are invalidated only by
        // writes to that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "player_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // phone_number is the primary key and NOT NULL, while id may be null, so two rows
                // with the same phone_number cannot coexist. is_captain and selected are NOT NULL
                // here, unlike their nullable counterparts in the Notification table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `player_table` (`id` TEXT, `access_token` TEXT, `is_captain` INTEGER NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT, `username` TEXT, `avatar` TEXT, `game_status` TEXT, `game_status_str` TEXT, `updated_at` TEXT, `lang` TEXT, `selected` INTEGER NOT NULL, `games` TEXT, PRIMARY KEY(`phone_number`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Must match the identity hash passed to RoomOpenHelper below, or opening fails
                // the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67667faa1abf7155830c5a3baa50d8b7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops before notifying callbacks; Room recreates the table afterwards through
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `player_table`");
                if (StorageController_PlayerDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_PlayerDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_PlayerDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (StorageController_PlayerDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_PlayerDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_PlayerDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker starts and callbacks run, so the
                // database is usable from them.
                StorageController_PlayerDatabase_Impl.this.mDatabase = _db;
                StorageController_PlayerDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (StorageController_PlayerDatabase_Impl.this.mCallbacks != null) {
                    int _size = StorageController_PlayerDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        StorageController_PlayerDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsPlayerTable = new HashMap<>(13);
                _columnsPlayerTable.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, 1));
                // true marks NOT NULL. is_captain, phone_number and selected are the only required
                // columns, and phone_number alone has primary-key position 1.
                _columnsPlayerTable.put("is_captain", new TableInfo.Column("is_captain", "INTEGER", true, 0, null, 1));
                _columnsPlayerTable.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 1, null, 1));
                _columnsPlayerTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("game_status", new TableInfo.Column("game_status", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("game_status_str", new TableInfo.Column("game_status_str", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
                _columnsPlayerTable.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
                _columnsPlayerTable.put("games", new TableInfo.Column("games", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPlayerTable = new HashSet<>(0);
                // No index is expected, so an index added in createAllTables would also have to be
                // added here, or validation fails.
                HashSet<TableInfo.Index> _indicesPlayerTable = new HashSet<>(0);
                TableInfo _infoPlayerTable = new TableInfo("player_table", _columnsPlayerTable, _foreignKeysPlayerTable, _indicesPlayerTable);
                TableInfo _existingPlayerTable = TableInfo.read(_db, "player_table");
                if (_infoPlayerTable.equals(_existingPlayerTable)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A mismatch prevents the database from opening, and the message shows both table
                // shapes.
                return new RoomOpenHelper.ValidationResult(false, "player_table(pt.captain.entities.Player).\n Expected:\n" + _infoPlayerTable + "\n" + " Found:\n" + _existingPlayerTable);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {}
        }, "67667faa1abf7155830c5a3baa50d8b7", "0bccb9af3ff87054b1b762aa18c63bb1");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Same clearing sequence as the notification database: off the main thread, delete inside
        // a transaction, then a FULL checkpoint and VACUUM once no transaction is open.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `player_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PlayerDao playerDao() {
        // Double-checked creation gives all callers the same PlayerDaoImpl, even when the first
        // calls race.
        if (this.playerDao != null) {
            return this.playerDao;
        }
        synchronized (this) {
            if (this.playerDao == null) {
                this.playerDao = new PlayerDaoImpl(this);
            }
            PlayerDao playerDao = this.playerDao;
            return playerDao;
        }
    }
}
