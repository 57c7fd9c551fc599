/*
 * Stores LocalGroupState values in local_group_state through Room. Each row holds a group_id, a
 * muted flag and a lastRead string. An insertion adapter writes rows with INSERT OR REPLACE,
 * storing the boolean as 1 or 0, and a shared DELETE statement empties the table; each of these
 * writes runs in a transaction the method opens itself. getById reads at most one row and releases
 * its query before returning. getAllLive keeps its query for the life of the LiveData and reruns
 * it whenever the invalidation tracker reports a change to local_group_state.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import pt.captain.entities.LocalGroupState;

public final class LocalGroupStateDaoImpl extends LocalGroupStateDao {
    private final androidx.room.RoomDatabase db;
    private final androidx.room.EntityInsertionAdapter<LocalGroupState> __insertionAdapterOfLocalGroupState;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LocalGroupStateDaoImpl(androidx.room.RoomDatabase __db) {
        this.db = __db;
        // A single adapter serves both insert and insertAll, so both write the same three columns
        // in the same order.
        this.__insertionAdapterOfLocalGroupState = new androidx.room.EntityInsertionAdapter<LocalGroupState>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing key is replaced rather than rejected, so
                // saving the state of a group again overwrites the earlier row. The placeholders
                // are filled in the order group_id, muted, lastRead.
                return "INSERT OR REPLACE INTO `local_group_state` (`group_id`,`muted`,`lastRead`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, LocalGroupState value) {
                if (value.getGroup_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getGroup_id());
                }

                // SQLite has no boolean type, so muted is stored as 1 for true and 0 for false.
                // Reads turn any nonzero value back into true.
                stmt.bindLong(2, (long)(value.isMuted() ? 1 : 0));
                if (value.getLastRead() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastRead());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every stored state is removed at once.
                return "DELETE FROM local_group_state";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is taken before db.beginTransaction() and handed back through release() in
        // finally, even if executeUpdateDelete() throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    @Override
    public LiveData<List<LocalGroupState>> getAllLive() {
        String _sql = "SELECT * from local_group_state";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"local_group_state"}, false, new Callable<List<LocalGroupState>>() {
            @Override
            public List<LocalGroupState> call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);

                List<LocalGroupState> _states;
                try {
                    int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastRead");
                    List<LocalGroupState> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                        // 1 maps to true and 0 maps to false, which reverses the binding done by
                        // the adapter.
                        boolean _tmpMuted = _cursor.getInt(_cursorIndexOfMuted) != 0;
                        String _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                        // The constructor takes lastRead before muted, which is the reverse of the
                        // column order, so the arguments have to follow the constructor and not
                        // the table.
                        LocalGroupState _item = new LocalGroupState(_tmpGroup_id, _tmpLastRead, _tmpMuted);
                        _result.add(_item);
                    }

                    _states = _result;
                } finally {
                    _cursor.close();
                }

                return _states;
            }

            // The shared query is released only when the Callable is garbage collected, because
            // every rerun reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LocalGroupState getById(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from local_group_state WHERE group_id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);

        LocalGroupState _state;
        try {
            int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
            int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastRead");
            // Starts as null so that an empty result needs no else branch; only the first matching
            // row is mapped.
            LocalGroupState _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                boolean _tmpMuted = _cursor.getInt(_cursorIndexOfMuted) != 0;
                String _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                _result = new LocalGroupState(_tmpGroup_id, _tmpLastRead, _tmpMuted);
            }

            _state = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _state;
    }

    @Override
    public List<Long> insertAll(List<LocalGroupState> items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        List<Long> _ids;
        try {
            _ids = this.__insertionAdapterOfLocalGroupState.insertAndReturnIdsList(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _ids;
    }

    @Override
    public long insert(LocalGroupState item) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long _rowId;
        try {
            // db.setTransactionSuccessful() runs only after insertAndReturnId() returns.
            // db.endTransaction() runs in finally either way.
            _rowId = this.__insertionAdapterOfLocalGroupState.insertAndReturnId(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _rowId;
    }
}
