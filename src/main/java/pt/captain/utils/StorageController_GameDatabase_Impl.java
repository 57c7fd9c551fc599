/*
 * Room database holding one table, game_table, at schema version 4. On first open it creates that
 * table and Room's master row. On every later open it compares the live table with the expected
 * column set before handing out the connection. Room drives the delegate in createOpenHelper:
 * create or migrate first, then validate, then onOpen. onOpen stores the connection in mDatabase
 * and starts the invalidation tracker. gameDao lazily builds one shared GameDaoImpl on top of this
 * object, and clearAllTables empties the table, then checkpoints and vacuums the file.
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

import pt.captain.entities.dao.GameDao;
import pt.captain.entities.dao.GameDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StorageController_GameDatabase_Impl extends StorageController.GameDatabase {
  // Null until the first gameDao call, then the one DAO instance for the life of this database
  // object.
  private volatile GameDao _gameDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only game_table is observed. With empty shadow-table and view maps, a write to game_table is
    // the only change that can notify observers of this database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "game_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 4 is the schema version. The first hash passed after the delegate must equal the one
    // written into room_master_table below, or an existing file is treated as having a different
    // schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Only id is NOT NULL, and it is the primary key. All 17 other columns are nullable TEXT,
        // so counts such as min_players and lists such as players are held as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_table` (`id` TEXT NOT NULL, `min_players` TEXT, `max_players` TEXT, `location` TEXT, `location_name` TEXT, `starts_at` TEXT, `deadline_at` TEXT, `status` TEXT, `group_id` TEXT, `updated_at` TEXT, `created_at` TEXT, `group_name` TEXT, `going_players` TEXT, `name` TEXT, `players` TEXT, `guests` TEXT, `teams` TEXT, `group` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on key 42 overwrites that row on each creation instead of adding
        // another, so the master table keeps one identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2220dc5b5e7889dfebbb32c1c5b147d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on a destructive migration. The table is dropped first, and then each registered
        // callback gets onDestructiveMigration with the emptied database. When mCallbacks is null,
        // the loop is skipped.
        db.execSQL("DROP TABLE IF EXISTS `game_table`");
        if (StorageController_GameDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GameDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GameDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (StorageController_GameDatabase_Impl.this.mCallbacks != null) {
          // Runs only for a brand-new file, after createAllTables has built the schema, so
          // callbacks can already insert into game_table.
          for (int _i = 0, _size = StorageController_GameDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GameDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set and the tracker is started with this same connection before user
        // callbacks run, so an onOpen callback sees a database whose queries and observers already
        // work.
        StorageController_GameDatabase_Impl.this.mDatabase = db;
        StorageController_GameDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (StorageController_GameDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GameDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GameDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step. This schema declares no FTS tables, so the call only
        // clears triggers Room itself may have left.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsGame_table = new HashMap<String, TableInfo.Column>(18);
        // The arguments are name, type, notNull, primary-key position, default value and origin.
        // id is true and 1, and every other column is false and 0, mirroring the CREATE statement
        // above.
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
        // Reads the real table from the open file. equals compares columns, foreign keys and
        // indices, so changing the CREATE statement without changing this map, or the reverse,
        // makes validation fail.
        final TableInfo _existingGame_table = TableInfo.read(db, "game_table");
        if (! _infoGame_table.equals(_existingGame_table)) {
          // A false result carries the entity class and both table descriptions, so the failing
          // open shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "game_table(pt.captain.entities.Game).\n"
                  + " Expected:\n" + _infoGame_table + "\n"
                  + " Found:\n" + _existingGame_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2220dc5b5e7889dfebbb32c1c5b147d3", "73ea8842441cda89b808c34c03d8aae6");
    // The helper is built from config's factory with config's name and the RoomOpenHelper above as
    // its callback. This callback is the only path through which the delegate methods run.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless config allows main-thread queries, because the
    // delete, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through Room's transaction methods, rather than the raw connection, lets the
      // invalidation tracker notice the game_table change when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `game_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a FULL checkpoint copies the write-ahead log back into the
      // main file, so the following VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already holds an outer one, the
      // file is not compacted, and the delete commits only with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GameDao gameDao() {
    // The fast path reads the volatile field without locking. The second null check inside the
    // lock stops two threads that both saw null from each building a GameDaoImpl.
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDaoImpl(this);
        }
        return _gameDao;
      }
    }
  }
}
