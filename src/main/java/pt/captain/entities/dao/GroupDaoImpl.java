/*
 * Stores Group objects in group_table and reads them back through Room. One insertion adapter
 * binds each Group's nine fields to an INSERT OR REPLACE statement, turning the player list into a
 * JSON string with JsonConverters. A shared DELETE statement empties the table. Every read maps
 * each row back into a Group column by column, parsing the players JSON on the way. Blocking reads
 * acquire and release their query inside the call, while the LiveData methods keep one query for
 * the LiveData's life and rerun it whenever the invalidation tracker reports a change to
 * group_table. Each write runs inside a transaction opened by the method itself.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import pt.captain.entities.Group;
import pt.captain.entities.Player;

public final class GroupDaoImpl extends GroupDao {
    /**
     * The database every query runs against; its beginTransaction, setTransactionSuccessful and
     * endTransaction calls frame each write, and its invalidation tracker drives the LiveData
     * queries.
     */
    private final androidx.room.RoomDatabase db;
    /**
     * Built once in the constructor and shared by insert and insertAll, so both write with the
     * same SQL and the same column binding.
     */
    private final androidx.room.EntityInsertionAdapter<Group> __insertionAdapterOfGroup;
    /**
     * One compiled DELETE reused across calls; each use must acquire it and then hand it back with
     * release, as deleteAll does in its finally block.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public GroupDaoImpl(androidx.room.RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfGroup = new androidx.room.EntityInsertionAdapter<Group>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing key is replaced instead of failing, so
                // writing the same group twice leaves one row holding the later values. The nine
                // placeholders are filled in this column order by the bind indexes below.
                return "INSERT OR REPLACE INTO `group_table` (`id`,`avatar`,`name`,`created_at`,`updated_at`,`location`,`location_name`,`players`,`invite_url`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Group value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getAvatar() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAvatar());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getCreated_at() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreated_at());
                }

                if (value.getUpdated_at() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUpdated_at());
                }

                if (value.getLocation() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocation());
                }

                if (value.getLocation_name() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLocation_name());
                }

                // The player list has no column type of its own, so it is stored as the JSON
                // string JsonConverters produces; a null string becomes NULL. Every read reverses
                // this with JsonConverters.parsePlayerList.
                String playersJson = JsonConverters.toJsonPlayerList(value.getPlayers());
                if (playersJson == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, playersJson);
                }

                if (value.getInvite_url() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getInvite_url());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every row of group_table is removed.
                return "DELETE FROM group_table";
            }
        };
    }

    /**
     * Writes the whole list through the shared adapter and returns the row ids it reports, one
     * entry per item. Because the inserts share one transaction, an exception partway through
     * commits none of them.
     */
    @Override
    public List<Long> insertAll(List<Group> items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        List<Long> _ids;
        try {
            // db.setTransactionSuccessful() is reached only if insertAndReturnIdsList() returns
            // normally. db.endTransaction() runs in finally either way, so an exception from the
            // adapter still passes through db.endTransaction() before it propagates.
            _ids = this.__insertionAdapterOfGroup.insertAndReturnIdsList(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _ids;
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is taken before db.beginTransaction(). It is handed back through release()
        // in finally, after db.endTransaction(), even when executeUpdateDelete() throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.db.beginTransaction();

        try {
            // The count of deleted rows that executeUpdateDelete returns is not used.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    /**
     * Blocking read of every group, ordered by updated_at with the largest value first. The list
     * is filled only inside the loop, so an empty table gives an empty list.
     */
    @Override
    public List<Group> getAllGroups() {
        String _sql = "SELECT * from group_table ORDER BY updated_at DESC";
        // The query has no placeholders, hence 0 arguments. The pooled query object is handed back
        // by release in the finally block below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor into memory, so all rows are read
        // from the live cursor before it is closed.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);

        List<Group> _groups;
        try {
            // Column positions are looked up by name once, before the loop, so the mapping does
            // not depend on the column order of SELECT *. A missing column throws here, before any
            // row is read.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            int _cursorIndexOfPlayers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "players");
            int _cursorIndexOfInviteUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invite_url");
            // Sized to the row count, so adding the rows never grows the list.
            List<Group> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                String _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                String _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                java.util.ArrayList<Player> _tmpPlayers = JsonConverters.parsePlayerList(_cursor.getString(_cursorIndexOfPlayers));
                String _tmpInvite_url = _cursor.getString(_cursorIndexOfInviteUrl);
                // The constructor takes players sixth, ahead of location and location_name, which
                // differs from the table's column order. Any change to either order has to keep
                // these arguments lined up with the Group constructor.
                Group _item = new Group(_tmpId, _tmpAvatar, _tmpName, _tmpCreated_at, _tmpUpdated_at, _tmpPlayers, _tmpLocation, _tmpLocation_name, _tmpInvite_url);
                _result.add(_item);
            }

            _groups = _result;
        } finally {
            // Runs whether or not the mapping threw: the cursor is closed first, and then the
            // query object goes back to its pool.
            _cursor.close();
            _statement.release();
        }

        return _groups;
    }

    @Override
    public Group getGroup(String id) {
        String _sql = "SELECT * from group_table WHERE id == ? ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);

        Group _group;
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            int _cursorIndexOfPlayers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "players");
            int _cursorIndexOfInviteUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invite_url");
            Group _result;
            // Only the first row is read. Any further rows with the same id would be ignored.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                String _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                String _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                ArrayList<Player> _tmpPlayers = JsonConverters.parsePlayerList(_cursor.getString(_cursorIndexOfPlayers));
                String _tmpInvite_url = _cursor.getString(_cursorIndexOfInviteUrl);
                _result = new Group(_tmpId, _tmpAvatar, _tmpName, _tmpCreated_at, _tmpUpdated_at, _tmpPlayers, _tmpLocation, _tmpLocation_name, _tmpInvite_url);
            } else {
                _result = null;
            }

            _group = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _group;
    }

    @Override
    public LiveData<Group> observeGroup(String id) {
        String _sql = "SELECT * from group_table WHERE id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        // The LiveData watches only group_table, so a write to any row there, or deleteAll, makes
        // it run the Callable again. The false argument means the Callable is not wrapped in a
        // transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"group_table"}, false, new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                // Each run closes its own cursor but leaves _statement open, since the next rerun
                // queries with the same bound statement.
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);

                Group _group;
                try {
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    int _cursorIndexOfPlayers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "players");
                    int _cursorIndexOfInviteUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invite_url");
                    Group _result;
                    // When no row matches, the LiveData is given null rather than keeping its old
                    // value, so observers see a deleted group disappear.
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        String _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        String _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        String _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                        ArrayList<Player> _tmpPlayers = JsonConverters.parsePlayerList(_cursor.getString(_cursorIndexOfPlayers));
                        String _tmpInvite_url = _cursor.getString(_cursorIndexOfInviteUrl);
                        _result = new Group(_tmpId, _tmpAvatar, _tmpName, _tmpCreated_at, _tmpUpdated_at, _tmpPlayers, _tmpLocation, _tmpLocation_name, _tmpInvite_url);
                    } else {
                        _result = null;
                    }

                    _group = _result;
                } finally {
                    _cursor.close();
                }

                return _group;
            }

            // The only place this query is released is here, when the Callable is garbage
            // collected; until then the pooled query object stays in use.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Integer> observeGroupCount() {
        String _sql = "SELECT count(*) from group_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"group_table"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);

                Integer _count;
                try {
                    Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // Column 0 is the only column in the result, the count itself.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }

                    _count = _result;
                } finally {
                    _cursor.close();
                }

                return _count;
            }

            // As in observeGroup, the shared count query is released only when this Callable is
            // finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<Group>> observeGroups() {
        String _sql = "SELECT * from group_table ORDER BY updated_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"group_table"}, false, new Callable<List<Group>>() {
            @Override
            public List<Group> call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);

                List<Group> _groups;
                try {
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    int _cursorIndexOfPlayers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "players");
                    int _cursorIndexOfInviteUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invite_url");
                    // Like getAllGroups, this list is presized and is empty, not null, when the
                    // table has no rows.
                    List<Group> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        String _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        String _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        String _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                        ArrayList<Player> _tmpPlayers = JsonConverters.parsePlayerList(_cursor.getString(_cursorIndexOfPlayers));
                        String _tmpInvite_url = _cursor.getString(_cursorIndexOfInviteUrl);
                        Group _item = new Group(_tmpId, _tmpAvatar, _tmpName, _tmpCreated_at, _tmpUpdated_at, _tmpPlayers, _tmpLocation, _tmpLocation_name, _tmpInvite_url);
                        _result.add(_item);
                    }

                    _groups = _result;
                } finally {
                    _cursor.close();
                }

                return _groups;
            }

            // The query shared by every rerun is returned to the pool only at finalization.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void replaceAll(List<Group> groups) {
        // super.replaceAll runs between db.beginTransaction() and db.endTransaction().
        // db.setTransactionSuccessful() follows only if it returns normally. If it throws,
        // db.endTransaction() still runs and the exception propagates.
        this.db.beginTransaction();

        try {
            super.replaceAll(groups);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public long insert(Group item) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long _rowId;
        try {
            // db.setTransactionSuccessful() runs only after insertAndReturnId() returns.
            // db.endTransaction() runs in finally, as in insertAll.
            _rowId = this.__insertionAdapterOfGroup.insertAndReturnId(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _rowId;
    }
}
