package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import e.t.a.f_2;
import pt.captain.entities.LocalGroupState;

/**
 * DAO over local_group_state, which holds group_id, a muted flag and lastRead.
 */
public final class LocalGroupStateDaoImpl extends LocalGroupStateDao {
    private final androidx.room.j_2 db;
    private final androidx.room.c<LocalGroupState> __insertionAdapterOfLocalGroupState;
    private final androidx.room.q __preparedStmtOfDeleteAll;

    public LocalGroupStateDaoImpl(androidx.room.j_2 __db) {
        this.db = __db;
        this.__insertionAdapterOfLocalGroupState = new androidx.room.c<LocalGroupState>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE overwrites a row that conflicts on a key instead of failing,
                // so saving an existing state updates it.
                return "INSERT OR REPLACE INTO `local_group_state` (`group_id`,`muted`,`lastRead`) VALUES (?,?,?)";
            }

            @Override
            public void g(e.t.a.f_2 stmt, LocalGroupState value) {
                if (value.getGroup_id() == null) {
                    stmt.O(1);
                } else {
                    stmt.A(1, value.getGroup_id());
                }

                // muted is written as integer 1 or 0. It is read back as getInt() != 0, so any
                // nonzero stored value reads as true.
                stmt.r0(2, (long)(value.isMuted() ? 1 : 0));
                if (value.getLastRead() == null) {
                    stmt.O(3);
                } else {
                    stmt.A(3, value.getLastRead());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.q(__db) {
            @Override
            public String d() {
                return "DELETE FROM local_group_state";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.db.b();
        // The statement is taken before db.c() and handed back through f() in finally, even if G()
        // throws.
        f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
        this.db.c();

        try {
            _stmt.G();
            this.db.t();
        } finally {
            this.db.g();
            this.__preparedStmtOfDeleteAll.f(_stmt);
        }

    }

    @Override
    public LiveData<List<LocalGroupState>> getAllLive() {
        String _sql = "SELECT * from local_group_state";
        final m _statement = m.c(_sql, 0);
        // call() reuses the same _statement on every run, so only the cursor is closed inside it.
        return this.db.i().d(new String[]{"local_group_state"}, false, new Callable<List<LocalGroupState>>() {
            @Override
            public List<LocalGroupState> call() throws Exception {
                Cursor _cursor = androidx.room.u.c.b(db, _statement, false, null);

                List<LocalGroupState> _states;
                try {
                    int _cursorIndexOfGroupId = androidx.room.u.b.b(_cursor, "group_id");
                    int _cursorIndexOfMuted = androidx.room.u.b.b(_cursor, "muted");
                    int _cursorIndexOfLastRead = androidx.room.u.b.b(_cursor, "lastRead");
                    List<LocalGroupState> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                        boolean _tmpMuted = _cursor.getInt(_cursorIndexOfMuted) != 0;
                        String _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                        // The constructor takes (group_id, lastRead, muted), which differs from
                        // the column order (group_id, muted, lastRead).
                        LocalGroupState _item = new LocalGroupState(_tmpGroup_id, _tmpLastRead, _tmpMuted);
                        _result.add(_item);
                    }

                    _states = _result;
                } finally {
                    _cursor.close();
                }

                return _states;
            }

            @Override
            protected void finalize() {
                // The shared statement is released only when the callable is collected, since
                // call() may still run until then.
                _statement.k();
            }
        });
    }

    @Override
    public LocalGroupState getById(String id) {
        m _statement = m.c("SELECT * from local_group_state WHERE group_id=?", 1);
        if (id == null) {
            _statement.O(1);
        } else {
            _statement.A(1, id);
        }

        this.db.b();
        Cursor _cursor = androidx.room.u.c.b(this.db, _statement, false, null);

        LocalGroupState _state;
        try {
            int _cursorIndexOfGroupId = androidx.room.u.b.b(_cursor, "group_id");
            int _cursorIndexOfMuted = androidx.room.u.b.b(_cursor, "muted");
            int _cursorIndexOfLastRead = androidx.room.u.b.b(_cursor, "lastRead");
            // Stays null when no row matches, and getById then returns null.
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
            _statement.k();
        }

        return _state;
    }

    @Override
    public long insert(LocalGroupState item) {
        this.db.b();
        this.db.c();

        long _rowId;
        try {
            // db.t() runs only after h() returns. db.g() runs in finally either way.
            _rowId = this.__insertionAdapterOfLocalGroupState.h(item);
            this.db.t();
        } finally {
            this.db.g();
        }

        return _rowId;
    }
}
