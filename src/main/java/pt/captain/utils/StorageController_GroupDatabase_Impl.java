/*
 * Room database for group_table at schema version 2. It creates the table and master row for a new
 * file, and checks the nine expected columns on each open. It starts the invalidation tracker in
 * onOpen and serves one lazily built GroupDao. Callbacks in createOpenHelper run in Room's order:
 * create or migrate, validate, then open. clearAllTables deletes every row in a transaction, then
 * checkpoints and compacts the file.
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

import pt.captain.entities.dao.GroupDao;
import pt.captain.entities.dao.GroupDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StorageController_GroupDatabase_Impl extends StorageController.GroupDatabase {
  // Written once under the lock in groupDao and read without it afterwards.
  private volatile GroupDao _groupDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // group_table is the only observed table. There are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "group_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 2 of this schema. The first hash after the delegate matches the value stored in
    // room_master_table, which is how an existing file is recognised as having this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Nine TEXT columns. Only id is NOT NULL and it is the primary key, so a group row needs
        // nothing but an id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_table` (`id` TEXT NOT NULL, `avatar` TEXT, `name` TEXT, `created_at` TEXT, `updated_at` TEXT, `location` TEXT, `location_name` TEXT, `players` TEXT, `invite_url` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Replacing row 42 keeps a single identity row, even if creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00ae9de69133ef639e7c2768d25a4337')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Destructive path: drop first, then notify each registered callback. A null callback list
        // skips notification.
        db.execSQL("DROP TABLE IF EXISTS `group_table`");
        if (StorageController_GroupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // Called for a new file only, once the tables exist.
        if (StorageController_GroupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and the tracker is started before user onOpen callbacks, so
        // they can query and observe right away.
        StorageController_GroupDatabase_Impl.this.mDatabase = db;
        StorageController_GroupDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (StorageController_GroupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorageController_GroupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorageController_GroupDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears Room's FTS sync triggers before migrating, although this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsGroup_table = new HashMap<String, TableInfo.Column>(9);
        // id is notNull with primary-key position 1. The other eight columns use false and 0,
        // matching the CREATE statement.
        _columnsGroup_table.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGroup_table.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("players", new TableInfo.Column("players", "TEXT", false, 0, null, 1));
        _columnsGroup_table.put("invite_url", new TableInfo.Column("invite_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup_table = new TableInfo("group_table", _columnsGroup_table, _foreignKeysGroup_table, _indicesGroup_table);
        // Compares the expected description with the one read from the file, including foreign
        // keys and indices, which are empty here. Any column added to only one side fails
        // validation.
        final TableInfo _existingGroup_table = TableInfo.read(db, "group_table");
        if (! _infoGroup_table.equals(_existingGroup_table)) {
          // The message carries both descriptions, so the mismatch can be read from the failure.
          return new RoomOpenHelper.ValidationResult(false, "group_table(pt.captain.entities.Group).\n"
                  + " Expected:\n" + _infoGroup_table + "\n"
                  + " Found:\n" + _existingGroup_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "00ae9de69133ef639e7c2768d25a4337", "4d6d57fd803a8dcec9274f7281989fa8");
    // Builds the SQLite helper from config's factory, using config's file name and the
    // RoomOpenHelper above as callback.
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
      // Room's transaction wrapper lets the tracker report the group_table change to observers
      // once the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `group_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint folds the write-ahead log into the main file first, so the VACUUM that
      // follows can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. Under an outer transaction the rows are deleted on
      // its commit, but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    // Double-checked locking on the volatile field: the lock is taken only while the DAO is still
    // null.
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDaoImpl(this);
        }
        return _groupDao;
      }
    }
  }
}
