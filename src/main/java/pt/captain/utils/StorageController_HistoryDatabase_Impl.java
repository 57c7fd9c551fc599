/*
 * Room database for history, at schema version 2, stored in a table named game_table. Its CREATE
 * statement, column map and identity hash are the same as the game database's, so the two accept
 * the same table layout. It is still its own RoomDatabase with its own open helper, tracker and
 * version. Open runs create or migrate, then validation, then onOpen. onOpen sets mDatabase and
 * starts the tracker before historyDao's DAO queries or observes. clearAllTables empties the
 * table, then checkpoints and vacuums.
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

import pt.captain.entities.dao.HistoryDao;
import pt.captain.entities.dao.HistoryDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StorageController_HistoryDatabase_Impl extends StorageController.HistoryDatabase {
  // Volatile so historyDao's unlocked read never sees a partly constructed HistoryDaoImpl.
  private volatile HistoryDao _historyDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The observed name is game_table, the only table this history database creates.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "game_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 2 here, while the game database sharing this layout uses 4. The first hash after the
    // delegate equals the one written into room_master_table below, which lets an existing file
    // pass the identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The same 18 columns as the game schema: id is the NOT NULL primary key and the other 17
        // columns are nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_table` (`id` TEXT NOT NULL, `min_players` TEXT, `max_players` TEXT, `location` TEXT, `location_name` TEXT, `starts_at` TEXT, `deadline_at` TEXT, `status` TEXT, `group_id` TEXT, `updated_at` TEXT, `created_at` TEXT, `group_name` TEXT, `going_players` TEXT, `name` TEXT, `players` TEXT, `guests` TEXT, `teams` TEXT, `group` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is replaced rather than added, leaving one identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2220dc5b5e7889dfebbb32c1c5b147d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // The drop comes before callbacks hear of the destructive migration, so they see the table
        // gone.
        db.execSQL("DROP TABLE IF EXISTS `game_table`");
        if (StorageController_HistoryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_HistoryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_HistoryDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // Only for a fresh file, after createAllTables, so callbacks can already write history
        // rows.
        if (StorageController_HistoryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_HistoryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_HistoryDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and the tracker started before user callbacks, so queries and
        // observers work inside those callbacks.
        StorageController_HistoryDatabase_Impl.this.mDatabase = db;
        StorageController_HistoryDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (StorageController_HistoryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_HistoryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_HistoryDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migration steps. This schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsGame_table = new HashMap<String, TableInfo.Column>(18);
        // id uses notNull true with key position 1. Every other column uses false and 0, as in the
        // CREATE statement.
        _columnsGame_table.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGame_table.put("min_players", new TableInfo.Column("min_players", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("max_players", new TableInfo.Column("max_players", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("starts_at", new TableInfo.Column("starts_at", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("deadline_at", new TableInfo.Column("deadline_at", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("going_players", new TableInfo.Column("going_players", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("players", new TableInfo.Column("players", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("guests", new TableInfo.Column("guests", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("teams", new TableInfo.Column("teams", "TEXT", false, 0, null, 1));
        _columnsGame_table.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGame_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGame_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGame_table = new TableInfo("game_table", _columnsGame_table, _foreignKeysGame_table, _indicesGame_table);
        // Reads the file's actual table and compares columns, foreign keys and indices. A column
        // added to only one of the CREATE statement and this map fails validation.
        final TableInfo _existingGame_table = TableInfo.read(db, "game_table");
        if (! _infoGame_table.equals(_existingGame_table)) {
          // The message names the Game entity, because that is the class this table is described
          // with, and shows both descriptions.
          return new RoomOpenHelper.ValidationResult(false, "game_table(pt.captain.entities.Game).\n"
                  + " Expected:\n" + _infoGame_table + "\n"
                  + " Found:\n" + _existingGame_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2220dc5b5e7889dfebbb32c1c5b147d3", "73ea8842441cda89b808c34c03d8aae6");
    // Builds the helper from config's factory, with config's name and the RoomOpenHelper above as
    // its callback, so this history schema goes to whatever file config names.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless config permits main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's transaction wrapper lets the tracker see game_table change and notify observers
      // after the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `game_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint writes the log back into the main file so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. Under an outer transaction the delete commits with
      // it and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Later calls return here without locking. The null check repeated inside the lock keeps
    // racing first callers from each creating a HistoryDaoImpl.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }
}
