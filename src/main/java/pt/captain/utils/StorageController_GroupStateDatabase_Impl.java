/*
 * Room database for two tables, local_group_state and local_post_state, at schema version 2. It
 * serves two lazily created DAOs, which share this object's connection and invalidation tracker,
 * and the tracker watches both tables. Opening follows Room's order: create or migrate, then
 * validate both tables in turn, then onOpen stores the connection and starts the tracker.
 * clearAllTables empties both tables in one transaction and then checkpoints and vacuums.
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

import pt.captain.entities.dao.LocalGroupStateDao;
import pt.captain.entities.dao.LocalGroupStateDaoImpl;
import pt.captain.entities.dao.LocalPostStateDao;
import pt.captain.entities.dao.LocalPostStateDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StorageController_GroupStateDatabase_Impl extends StorageController.GroupStateDatabase {
  // Built on the first localGroupStateDao call under the object's lock, then reused.
  private volatile LocalGroupStateDao _localGroupStateDao;

  // Built the same way by localPostStateDao. Both DAOs lock on this same object, so building one
  // briefly blocks a first call for the other.
  private volatile LocalPostStateDao _localPostStateDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are passed, so a write to either one can notify observers. There are no
    // shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_group_state","local_post_state");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2. The first hash after the delegate must match the one inserted into
    // room_master_table for an existing file to be accepted as this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // group_id is the primary key. muted is a NOT NULL INTEGER, so every row needs a value.
        // lastRead is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_group_state` (`group_id` TEXT NOT NULL, `muted` INTEGER NOT NULL, `lastRead` TEXT, PRIMARY KEY(`group_id`))");
        // post_id is the key. group_id is NOT NULL but has no index and no foreign key, so post
        // rows are not tied to local_group_state rows, and deleting a group's state leaves its
        // posts. numReplies may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_post_state` (`post_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `muted` INTEGER NOT NULL, `numReplies` INTEGER, PRIMARY KEY(`post_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Overwriting row 42 keeps one identity row however often creation runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6d3fa1b01c8a30e6ec657aea3e2d7b9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are dropped before callbacks are told of the destructive migration, so the
        // callbacks see a database with neither table.
        db.execSQL("DROP TABLE IF EXISTS `local_group_state`");
        db.execSQL("DROP TABLE IF EXISTS `local_post_state`");
        if (StorageController_GroupStateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupStateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupStateDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // New files only, after both tables exist.
        if (StorageController_GroupStateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupStateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupStateDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Tracker start precedes user callbacks, so both tables are observable by the time those
        // callbacks run.
        StorageController_GroupStateDatabase_Impl.this.mDatabase = db;
        StorageController_GroupStateDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (StorageController_GroupStateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupStateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupStateDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears Room's FTS sync triggers before migrating. No FTS table is declared here.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLocalGroupState = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalGroupState.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1, null, 1));
        // muted is notNull true but position 0, meaning required yet outside the key. group_id
        // alone has position 1.
        _columnsLocalGroupState.put("muted", new TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
        _columnsLocalGroupState.put("lastRead", new TableInfo.Column("lastRead", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalGroupState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalGroupState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalGroupState = new TableInfo("local_group_state", _columnsLocalGroupState, _foreignKeysLocalGroupState, _indicesLocalGroupState);
        final TableInfo _existingLocalGroupState = TableInfo.read(db, "local_group_state");
        // Returns at the first mismatch, so when local_group_state differs, local_post_state is
        // not checked and its differences go unreported.
        if (! _infoLocalGroupState.equals(_existingLocalGroupState)) {
          return new RoomOpenHelper.ValidationResult(false, "local_group_state(pt.captain.entities.LocalGroupState).\n"
                  + " Expected:\n" + _infoLocalGroupState + "\n"
                  + " Found:\n" + _existingLocalGroupState);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalPostState = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalPostState.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
        // Unlike the group table's group_id, this one is notNull true with position 0: required,
        // but not part of the key.
        _columnsLocalPostState.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
        _columnsLocalPostState.put("muted", new TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
        _columnsLocalPostState.put("numReplies", new TableInfo.Column("numReplies", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalPostState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalPostState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalPostState = new TableInfo("local_post_state", _columnsLocalPostState, _foreignKeysLocalPostState, _indicesLocalPostState);
        final TableInfo _existingLocalPostState = TableInfo.read(db, "local_post_state");
        // Second check. It is reached only when local_group_state matched.
        if (! _infoLocalPostState.equals(_existingLocalPostState)) {
          return new RoomOpenHelper.ValidationResult(false, "local_post_state(pt.captain.entities.LocalPostState).\n"
                  + " Expected:\n" + _infoLocalPostState + "\n"
                  + " Found:\n" + _existingLocalPostState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6d3fa1b01c8a30e6ec657aea3e2d7b9", "53a66ffe9de4a5fc2f82dcf8564ddbbf");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    // The helper comes from config's factory, named from config and using the RoomOpenHelper above
    // as its callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless config allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second rolls back the first and
      // neither table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_group_state`");
      _db.execSQL("DELETE FROM `local_post_state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // With the transaction ended, the FULL checkpoint moves the write-ahead log into the main
      // file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite forbids VACUUM inside a transaction. Under a caller's outer transaction the deletes
      // commit with it, and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalGroupStateDao localGroupStateDao() {
    // The unlocked read serves every call after the first. Inside the lock, the second null check
    // stops two racing threads from both building a LocalGroupStateDaoImpl.
    if (_localGroupStateDao != null) {
      return _localGroupStateDao;
    } else {
      synchronized(this) {
        if(_localGroupStateDao == null) {
          _localGroupStateDao = new LocalGroupStateDaoImpl(this);
        }
        return _localGroupStateDao;
      }
    }
  }

  @Override
  public LocalPostStateDao localPostStateDao() {
    // Same double-checked pattern for the post DAO, guarded by the same lock object as
    // localGroupStateDao.
    if (_localPostStateDao != null) {
      return _localPostStateDao;
    } else {
      synchronized(this) {
        if(_localPostStateDao == null) {
          _localPostStateDao = new LocalPostStateDaoImpl(this);
        }
        return _localPostStateDao;
      }
    }
  }
}
