/*
 * Supplies the concrete Room database behind ChatPostDatabase, holding the ChatPost and ChatReply
 * tables at schema version 1. Room opens the file through the helper returned by createOpenHelper.
 * Its delegate creates tables and indices on a fresh file, drops them on destructive migration,
 * and checks the on-disk schema column by column. On open, the delegate hands the connection to
 * the invalidation tracker before user callbacks run. The DAO is built on first request and
 * reused, and clearAllTables empties both tables inside one transaction.
 */
package pt.captain.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pt.captain.entities.dao.ChatPostDao;
import pt.captain.entities.dao.ChatPostDaoImpl;

public final class StorageController_ChatPostDatabase_Impl extends StorageController.ChatPostDatabase {
    /**
     * Set once by chatPostDao; volatile so the unlocked first check sees a fully published
     * instance.
     */
    private volatile ChatPostDao _chatPostDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps stay empty.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // Writes to these two tables are reported to observers registered with the tracker.
        return new InvalidationTracker(this, hashMap, hashMap2, "ChatPost", "ChatReply");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 is compared with the file's stored version to decide between
        // creating, migrating or validating the schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The primary key is the pair post_id and group_id, but the unique post_id index
                // below still lets each post id appear in only one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatPost` (`post_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `player_id` TEXT, `message` TEXT, `image_url` TEXT, `nr_likes` INTEGER NOT NULL, `nr_replies` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `liked` INTEGER NOT NULL, `replies` TEXT, PRIMARY KEY(`post_id`, `group_id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatPost_group_id` ON `ChatPost` (`group_id`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ChatPost_post_id` ON `ChatPost` (`post_id`)");
                // Replies are keyed by id and post_id, and the unique id index makes the id alone
                // distinct.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatReply` (`id` TEXT NOT NULL, `post_id` TEXT NOT NULL, `player_id` TEXT, `message` TEXT, `created_at` TEXT, `updated_at` TEXT, PRIMARY KEY(`id`, `post_id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatReply_post_id` ON `ChatReply` (`post_id`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ChatReply_id` ON `ChatReply` (`id`)");
                // Room's metadata table stores the identity hash that it checks on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cae76d5be6e6ff96f2c2e77798ab649f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ChatPost`");
                _db.execSQL("DROP TABLE IF EXISTS `ChatReply`");
                // After the tables are dropped, each registered callback is told about the
                // destructive migration, in list order.
                List callbacks = StorageController_ChatPostDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _size = callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StorageController_ChatPostDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                List callbacks = StorageController_ChatPostDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _size = callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StorageController_ChatPostDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker is initialized before callbacks run, so
                // callbacks can already query and observe.
                StorageController_ChatPostDatabase_Impl.this.mDatabase = _db;
                StorageController_ChatPostDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List callbacks = StorageController_ChatPostDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int _size = callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StorageController_ChatPostDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Full-text-search sync triggers are removed before migrating; this schema
                // declares no FTS tables, so onPostMigrate has nothing to restore.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default value and where the column was defined. Positions 1 and 2 match the key
                // order post_id, group_id.
                HashMap<String, TableInfo.Column> _columnsChatPost = new HashMap<>(12);
                _columnsChatPost.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 1, null, 1));
                _columnsChatPost.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 2, null, 1));
                _columnsChatPost.put("player_id", new TableInfo.Column("player_id", "TEXT", false, 0, null, 1));
                _columnsChatPost.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsChatPost.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsChatPost.put("nr_likes", new TableInfo.Column("nr_likes", "INTEGER", true, 0, null, 1));
                _columnsChatPost.put("nr_replies", new TableInfo.Column("nr_replies", "INTEGER", true, 0, null, 1));
                _columnsChatPost.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, 1));
                _columnsChatPost.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                _columnsChatPost.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
                _columnsChatPost.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
                _columnsChatPost.put("replies", new TableInfo.Column("replies", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysChatPost = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChatPost = new HashSet<>(2);
                _indicesChatPost.add(new TableInfo.Index("index_ChatPost_group_id", false, Arrays.asList(new String[]{"group_id"})));
                _indicesChatPost.add(new TableInfo.Index("index_ChatPost_post_id", true, Arrays.asList(new String[]{"post_id"})));
                TableInfo _infoChatPost = new TableInfo("ChatPost", _columnsChatPost, _foreignKeysChatPost, _indicesChatPost);
                // Reads the schema actually on disk; the comparison covers columns, foreign keys
                // and indices.
                TableInfo _existingChatPost = TableInfo.read(_db, "ChatPost");
                // A ChatPost mismatch returns at once, so ChatReply is compared only when ChatPost
                // matches.
                if (!_infoChatPost.equals(_existingChatPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatPost(pt.captain.entities.ChatPost).\n Expected:\n" + _infoChatPost + "\n Found:\n" + _existingChatPost);
                }
                HashMap<String, TableInfo.Column> _columnsChatReply = new HashMap<>(6);
                _columnsChatReply.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsChatReply.put("post_id", new TableInfo.Column("post_id", "TEXT", true, 2, null, 1));
                _columnsChatReply.put("player_id", new TableInfo.Column("player_id", "TEXT", false, 0, null, 1));
                _columnsChatReply.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsChatReply.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                _columnsChatReply.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysChatReply = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChatReply = new HashSet<>(2);
                _indicesChatReply.add(new TableInfo.Index("index_ChatReply_post_id", false, Arrays.asList(new String[]{"post_id"})));
                _indicesChatReply.add(new TableInfo.Index("index_ChatReply_id", true, Arrays.asList(new String[]{"id"})));
                TableInfo _infoChatReply = new TableInfo("ChatReply", _columnsChatReply, _foreignKeysChatReply, _indicesChatReply);
                TableInfo _existingChatReply = TableInfo.read(_db, "ChatReply");
                // Success is reported only after both tables match.
                if (_infoChatReply.equals(_existingChatReply)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ChatReply(pt.captain.entities.ChatReply).\n Expected:\n" + _infoChatReply + "\n Found:\n" + _existingChatReply);
            }
        }, "cae76d5be6e6ff96f2c2e77798ab649f", "bdae97bb9a8cabb09821c7d2dddd795c");
        // The open-helper configuration reuses the context and file name from Room's
        // configuration, and routes open events through the callback above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        // The factory taken from the configuration builds the actual SQLite helper.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public void clearAllTables() {
        // Room's check throws on the main thread unless main-thread queries were allowed, which
        // ChatPostDatabase.getInstance enables.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so neither table is ever emptied alone.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ChatPost`");
            _db.execSQL("DELETE FROM `ChatReply`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM
            // is skipped while a transaction is still open, because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked creation: a fast unlocked read first, then a lock on this database so that
     * only one ChatPostDaoImpl is built.
     */
    @Override
    public ChatPostDao chatPostDao() {
        ChatPostDao chatPostDao;
        if (this._chatPostDao != null) {
            return this._chatPostDao;
        }
        synchronized (this) {
            if (this._chatPostDao == null) {
                this._chatPostDao = new ChatPostDaoImpl(this);
            }
            chatPostDao = this._chatPostDao;
        }
        return chatPostDao;
    }
}
