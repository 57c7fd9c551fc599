package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import e.t.a.f_2;
import pt.captain.entities.Group;
import pt.captain.entities.Player;

/**
 * DAO over group_table. Every query reads all nine columns back into a Group, and inserts replace
 * a row that conflicts with an existing one.
 */
public final class GroupDaoImpl extends GroupDao {
    private final androidx.room.j_2 db;
    private final androidx.room.c<Group> __insertionAdapterOfGroup;
    private final androidx.room.q __preparedStmtOfDeleteAll;

    public GroupDaoImpl(androidx.room.j_2 __db) {
        this.db = __db;
        this.__insertionAdapterOfGroup = new androidx.room.c<Group>(__db) {
            @Override
            public String d() {
                // With INSERT OR REPLACE, SQLite deletes any row that conflicts on a primary key
                // or unique constraint before inserting. Re-inserting a known group overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `group_table` (`id`,`avatar`,`name`,`created_at`,`updated_at`,`location`,`location_name`,`players`,`invite_url`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(e.t.a.f_2 stmt, Group value) {
                if (value.getId() == null) {
                    stmt.O(1);
                } else {
                    stmt.A(1, value.getId());
                }

                if (value.getAvatar() == null) {
                    stmt.O(2);
                } else {
                    stmt.A(2, value.getAvatar());
                }

                if (value.getName() == null) {
                    stmt.O(3);
                } else {
                    stmt.A(3, value.getName());
                }

                if (value.getCreated_at() == null) {
                    stmt.O(4);
                } else {
                    stmt.A(4, value.getCreated_at());
                }

                if (value.getUpdated_at() == null) {
                    stmt.O(5);
                } else {
                    stmt.A(5, value.getUpdated_at());
                }

                if (value.getLocation() == null) {
                    stmt.O(6);
                } else {
                    stmt.A(6, value.getLocation());
                }

                if (value.getLocation_name() == null) {
                    stmt.O(7);
                } else {
                    stmt.A(7, value.getLocation_name());
                }

                // Players are kept as one JSON text column. Every query below turns it back into a
                // list with JsonConverters.parsePlayerList, so the two converters must stay
                // symmetric. If toJsonPlayerList yields null, column 8 takes the null branch.
                String playersJson = JsonConverters.toJsonPlayerList(value.getPlayers());
                if (playersJson == null) {
                    stmt.O(8);
                } else {
                    stmt.A(8, playersJson);
                }

                if (value.getInvite_url() == null) {
                    stmt.O(9);
                } else {
                    stmt.A(9, value.getInvite_url());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.q(__db) {
            @Override
            public String d() {
                return "DELETE FROM group_table";
            }
        };
    }

    @Override
    public List<Long> insertAll(List<Group> items) {
        this.db.b();
        this.db.c();

        List<Long> _ids;
        try {
            // db.t() is reached only if i() returns normally. db.g() runs in finally either way,
            // so an exception from the adapter still passes through db.g() before it propagates.
            _ids = this.__insertionAdapterOfGroup.i(items);
            this.db.t();
        } finally {
            this.db.g();
        }

        return _ids;
    }

    @Override
    public void deleteAll() {
        this.db.b();
        // The statement is taken before db.c(). It is handed back through f() in finally, after
        // db.g(), even when G() throws.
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
    public List<Group> getAllGroups() {
        String _sql = "SELECT * from group_table ORDER BY updated_at DESC";
        m _statement = m.c(_sql, 0);
        this.db.b();
        Cursor _cursor = androidx.room.u.c.b(this.db, _statement, false, null);

        List<Group> _groups;
        try {
            int _cursorIndexOfId = androidx.room.u.b.b(_cursor, "id");
            int _cursorIndexOfAvatar = androidx.room.u.b.b(_cursor, "avatar");
            int _cursorIndexOfName = androidx.room.u.b.b(_cursor, "name");
            int _cursorIndexOfCreatedAt = androidx.room.u.b.b(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = androidx.room.u.b.b(_cursor, "updated_at");
            int _cursorIndexOfLocation = androidx.room.u.b.b(_cursor, "location");
            int _cursorIndexOfLocationName = androidx.room.u.b.b(_cursor, "location_name");
            int _cursorIndexOfPlayers = androidx.room.u.b.b(_cursor, "players");
            int _cursorIndexOfInviteUrl = androidx.room.u.b.b(_cursor, "invite_url");
            // getCount() sizes the list to the row count, so add() never has to grow it. An empty
            // table gives an empty list, not null.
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
                // The Group constructor takes players before location, which differs from the
                // column order. Keep this argument order when adding fields.
                Group _item = new Group(_tmpId, _tmpAvatar, _tmpName, _tmpCreated_at, _tmpUpdated_at, _tmpPlayers, _tmpLocation, _tmpLocation_name, _tmpInvite_url);
                _result.add(_item);
            }

            _groups = _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the statement is released, on both success and failure.
            _statement.k();
        }

        return _groups;
    }

    @Override
    public Group getGroup(String id) {
        String _sql = "SELECT * from group_table WHERE id == ? ";
        m _statement = m.c(_sql, 1);
        if (id == null) {
            _statement.O(1);
        } else {
            _statement.A(1, id);
        }

        this.db.b();
        Cursor _cursor = androidx.room.u.c.b(this.db, _statement, false, null);

        Group _group;
        try {
            int _cursorIndexOfId = androidx.room.u.b.b(_cursor, "id");
            int _cursorIndexOfAvatar = androidx.room.u.b.b(_cursor, "avatar");
            int _cursorIndexOfName = androidx.room.u.b.b(_cursor, "name");
            int _cursorIndexOfCreatedAt = androidx.room.u.b.b(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = androidx.room.u.b.b(_cursor, "updated_at");
            int _cursorIndexOfLocation = androidx.room.u.b.b(_cursor, "location");
            int _cursorIndexOfLocationName = androidx.room.u.b.b(_cursor, "location_name");
            int _cursorIndexOfPlayers = androidx.room.u.b.b(_cursor, "players");
            int _cursorIndexOfInviteUrl = androidx.room.u.b.b(_cursor, "invite_url");
            Group _result;
            // Only the first row is used. When nothing matches, moveToFirst() is false and the
            // method returns null.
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
            _statement.k();
        }

        return _group;
    }

    @Override
    public LiveData<Group> observeGroup(String id) {
        String _sql = "SELECT * from group_table WHERE id == ?";
        final m _statement = m.c(_sql, 1);
        if (id == null) {
            _statement.O(1);
        } else {
            _statement.A(1, id);
        }

        // call() can run many times and executes the same _statement on each run. For that reason
        // only the cursor is closed inside call().
        return this.db.i().d(new String[]{"group_table"}, false, new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Cursor _cursor = androidx.room.u.c.b(db, _statement, false, null);

                Group _group;
                try {
                    int _cursorIndexOfId = androidx.room.u.b.b(_cursor, "id");
                    int _cursorIndexOfAvatar = androidx.room.u.b.b(_cursor, "avatar");
                    int _cursorIndexOfName = androidx.room.u.b.b(_cursor, "name");
                    int _cursorIndexOfCreatedAt = androidx.room.u.b.b(_cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = androidx.room.u.b.b(_cursor, "updated_at");
                    int _cursorIndexOfLocation = androidx.room.u.b.b(_cursor, "location");
                    int _cursorIndexOfLocationName = androidx.room.u.b.b(_cursor, "location_name");
                    int _cursorIndexOfPlayers = androidx.room.u.b.b(_cursor, "players");
                    int _cursorIndexOfInviteUrl = androidx.room.u.b.b(_cursor, "invite_url");
                    Group _result;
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

            // The shared statement is released only when this callable is collected, because
            // call() still needs it until then.
            @Override
            protected void finalize() {
                _statement.k();
            }
        });
    }

    @Override
    public LiveData<Integer> observeGroupCount() {
        String _sql = "SELECT count(*) from group_table";
        final m _statement = m.c(_sql, 0);
        return this.db.i().d(new String[]{"group_table"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = androidx.room.u.c.b(db, _statement, false, null);

                Integer _count;
                try {
                    Integer _result;
                    // count(*) always yields exactly one non-null row, so the result is the row
                    // count, for example 0 for an empty table. The null branches only cover a
                    // missing row or a null column.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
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

            @Override
            protected void finalize() {
                _statement.k();
            }
        });
    }

    @Override
    public LiveData<List<Group>> observeGroups() {
        String _sql = "SELECT * from group_table ORDER BY updated_at DESC";
        final m _statement = m.c(_sql, 0);
        // Uses the same newest-first ordering on updated_at as getAllGroups.
        return this.db.i().d(new String[]{"group_table"}, false, new Callable<List<Group>>() {
            @Override
            public List<Group> call() throws Exception {
                Cursor _cursor = androidx.room.u.c.b(db, _statement, false, null);

                List<Group> _groups;
                try {
                    int _cursorIndexOfId = androidx.room.u.b.b(_cursor, "id");
                    int _cursorIndexOfAvatar = androidx.room.u.b.b(_cursor, "avatar");
                    int _cursorIndexOfName = androidx.room.u.b.b(_cursor, "name");
                    int _cursorIndexOfCreatedAt = androidx.room.u.b.b(_cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = androidx.room.u.b.b(_cursor, "updated_at");
                    int _cursorIndexOfLocation = androidx.room.u.b.b(_cursor, "location");
                    int _cursorIndexOfLocationName = androidx.room.u.b.b(_cursor, "location_name");
                    int _cursorIndexOfPlayers = androidx.room.u.b.b(_cursor, "players");
                    int _cursorIndexOfInviteUrl = androidx.room.u.b.b(_cursor, "invite_url");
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

            // Released here rather than in call(), because the statement is reused across calls.
            @Override
            protected void finalize() {
                _statement.k();
            }
        });
    }

    @Override
    public void replaceAll(List<Group> groups) {
        // super.replaceAll runs between db.c() and db.g(). db.t() follows only if it returns
        // normally. If it throws, db.g() still runs and the exception propagates.
        this.db.c();

        try {
            super.replaceAll(groups);
            this.db.t();
        } finally {
            this.db.g();
        }

    }

    @Override
    public long insert(Group item) {
        this.db.b();
        this.db.c();

        long _rowId;
        try {
            // db.t() runs only after h() returns. db.g() runs in finally, as in insertAll.
            _rowId = this.__insertionAdapterOfGroup.h(item);
            this.db.t();
        } finally {
            this.db.g();
        }

        return _rowId;
    }
}
