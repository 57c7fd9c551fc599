/*
 * Stores Game rows in the SQLite table game_table through Room and reads them back, mapping each
 * column to a Game field in a fixed order. Writes use one reused INSERT OR REPLACE statement whose
 * bind positions follow its column list. The players, guests, teams and group fields are stored as
 * JSON strings, converted by JsonConverters in both directions. Each write method runs inside a
 * transaction that is marked successful only if no exception is thrown. getAllLive returns
 * LiveData that re-runs its query whenever game_table changes, while getById runs its query once
 * and returns the first match or null.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.entities.Team;

public final class HistoryDaoImpl extends HistoryDao {

    /**
     * Room database that every statement, transaction and query in this class goes through; it is
     * supplied once in the constructor.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Built once and reused by insert and insertAll, which both go through its single INSERT OR
     * REPLACE statement.
     */
    private final androidx.room.EntityInsertionAdapter<Game> insertionAdapter;

    /**
     * Reusable DELETE statement; deleteAll must pair each acquire() with a release() so the shared
     * statement can be handed out again.
     */
    private final androidx.room.SharedSQLiteStatement deleteAdapter;

    /**
     * Both statements are built here, once per DAO instance, and stay bound to the given database
     * for the DAO's whole life.
     */
    public HistoryDaoImpl(final androidx.room.RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Game>(database) {
            @Override
            public String createQuery() {
                // The 18 placeholders map one-to-one to the column list, so bind() must use index
                // 1 for id through index 18 for group. Adding, removing or reordering a column
                // means changing this string, bind() and the Game constructor calls in the read
                // methods together.
                return "INSERT OR REPLACE INTO `game_table` (`id`,`min_players`,`max_players`,`location`,`location_name`,`starts_at`,`deadline_at`,`status`,`group_id`,`updated_at`,`created_at`,`group_name`,`going_players`,`name`,`players`,`guests`,`teams`,`group`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Game value) {
                // Each nullable String field is bound as SQL NULL when it is null and as text
                // otherwise; the same two-way pattern repeats for positions 1 through 18.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getMin_players() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMin_players());
                }
                if (value.getMax_players() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMax_players());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocation());
                }
                if (value.getLocation_name() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocation_name());
                }
                if (value.getStarts_at() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStarts_at());
                }
                if (value.getDeadline_at() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeadline_at());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
                if (value.getGroup_id() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getGroup_id());
                }
                if (value.getUpdated_at() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdated_at());
                }
                if (value.getCreated_at() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCreated_at());
                }
                if (value.getGroup_name() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getGroup_name());
                }
                if (value.getGoing_players() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getGoing_players());
                }
                if (value.getName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getName());
                }
                // List and object fields cannot be bound directly, so each is turned into a JSON
                // string first; a null result from the converter is stored as SQL NULL.
                final String _tmp_1 = JsonConverters.toJsonPlayerList(value.getPlayers());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                final String _tmp_2 = JsonConverters.toJsonGuestList(value.getGuests());
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_2);
                }
                final String _tmp_3 = JsonConverters.toJsonTeamList(value.getTeams());
                if (_tmp_3 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_3);
                }
                final String _tmp_4 = JsonConverters.toJsonGroup(value.getGroup());
                if (_tmp_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_4);
                }
            }
        };
        // A table-wide delete with no WHERE clause, so running it empties game_table completely.
        this.deleteAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM game_table";
            }
        };
    }

    /**
     * Inserts one game in its own transaction and returns the row id reported by the insert.
     */
    @Override
    public long insert(final Game game) {
        // Room check that fails fast when this blocking call is made from inside a suspending
        // (coroutine) transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With OR REPLACE, a row that conflicts with the new one on a unique key is removed
            // and the new row is written, so saving a game that is already stored replaces it
            // instead of failing.
            final long _result = this.insertionAdapter.insertAndReturnId(game);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(final List<Game> games) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // setTransactionSuccessful() is reached only if the insert does not throw. endTransaction()
        // sits in finally, so it runs on both the normal and the exception path.
        try {
            // Returns one row id for each game, in the same order as the input list, all committed
            // or rolled back together.
            final List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(games);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction() and given back through release in
        // finally, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows returned here is not used; deleteAll reports nothing back
            // to the caller.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Game>> getAllLive() {
        // Keeps games whose start time is more than one hour and less than seven days in the past,
        // newest first. Example: with now at 12:00 on day 10, a game starting at 10:30 that day
        // passes both tests (11:30 < 12:00 and day 17 10:30 > now), while one starting at 11:30
        // fails the first (12:30 is not before 12:00). A starts_at value that SQLite's datetime()
        // cannot parse yields NULL, so that row is never returned.
        final String _sql = "SELECT * from game_table WHERE datetime(starts_at, '+1 hours') < datetime('now') AND datetime(starts_at, '+7 days') > datetime('now') ORDER BY starts_at DESC";
        // The query has no bind arguments, hence the argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching only game_table means changes to that table, and to no other, re-run call();
        // false means the query is not wrapped in its own transaction.
        return database.getInvalidationTracker().createLiveData(new String[] {"game_table"}, false, new Callable<List<Game>>() {
            @Override
            public List<Game> call() throws Exception {
                // The cursor is read directly without copying, and no cancellation signal is
                // supplied.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, before the row loop, so
                    // the mapping does not rely on the column order of SELECT *; a missing column
                    // throws here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMinPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "min_players");
                    final int _cursorIndexOfMaxPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_players");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
                    final int _cursorIndexOfDeadlineAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline_at");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
                    final int _cursorIndexOfGoingPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "going_players");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "players");
                    final int _cursorIndexOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "guests");
                    final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    // The list is pre-sized to the cursor's row count; an empty result yields an
                    // empty list, not null.
                    final List<Game> _result = new ArrayList<Game>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Game _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpMin_players;
                        _tmpMin_players = _cursor.getString(_cursorIndexOfMinPlayers);
                        final String _tmpMax_players;
                        _tmpMax_players = _cursor.getString(_cursorIndexOfMaxPlayers);
                        final String _tmpLocation;
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        final String _tmpLocation_name;
                        _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                        final String _tmpStarts_at;
                        _tmpStarts_at = _cursor.getString(_cursorIndexOfStartsAt);
                        final String _tmpDeadline_at;
                        _tmpDeadline_at = _cursor.getString(_cursorIndexOfDeadlineAt);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final String _tmpGroup_id;
                        _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                        final String _tmpUpdated_at;
                        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final String _tmpCreated_at;
                        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpGroup_name;
                        _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
                        final String _tmpGoing_players;
                        _tmpGoing_players = _cursor.getString(_cursorIndexOfGoingPlayers);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final ArrayList<Player> _tmpPlayers;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPlayers);
                        // The JSON text stored by bind() is parsed back into a player list here;
                        // the next three fields follow the same pattern for guests, teams and
                        // group.
                        _tmpPlayers = JsonConverters.parsePlayerList(_tmp);
                        final ArrayList<Guest> _tmpGuests;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfGuests);
                        _tmpGuests = JsonConverters.parseGuestList(_tmp_1);
                        final ArrayList<Team> _tmpTeams;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfTeams);
                        _tmpTeams = JsonConverters.parseTeamList(_tmp_2);
                        final Group _tmpGroup;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfGroup);
                        _tmpGroup = JsonConverters.parseGroup(_tmp_3);
                        // Argument order must match the Game constructor and the column order used
                        // by the INSERT statement.
                        _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or JSON parse
                    // throws.
                    _cursor.close();
                }
            }

            // The one statement is reused by every run of call(), so release() is not called in
            // call()'s finally. It waits until the callable itself is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Game getById(final String id) {
        // Looks up a single game by id and returns null if no row matches.
        final String _sql = "SELECT * from game_table WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and "id = NULL" never matches in SQL, so a null argument
        // always yields a null result.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Unlike the write methods, this read is not wrapped in a transaction; it only makes the
        // same suspending-transaction check.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMinPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "min_players");
            final int _cursorIndexOfMaxPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_players");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
            final int _cursorIndexOfDeadlineAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline_at");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGoingPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "going_players");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "players");
            final int _cursorIndexOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "guests");
            final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final Game _result;
            // Only the first row is read; further matches, if any, are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpMin_players;
                _tmpMin_players = _cursor.getString(_cursorIndexOfMinPlayers);
                final String _tmpMax_players;
                _tmpMax_players = _cursor.getString(_cursorIndexOfMaxPlayers);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                final String _tmpLocation_name;
                _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                final String _tmpStarts_at;
                _tmpStarts_at = _cursor.getString(_cursorIndexOfStartsAt);
                final String _tmpDeadline_at;
                _tmpDeadline_at = _cursor.getString(_cursorIndexOfDeadlineAt);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final String _tmpGroup_id;
                _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                final String _tmpUpdated_at;
                _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpGroup_name;
                _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
                final String _tmpGoing_players;
                _tmpGoing_players = _cursor.getString(_cursorIndexOfGoingPlayers);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<Player> _tmpPlayers;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfPlayers);
                _tmpPlayers = JsonConverters.parsePlayerList(_tmp);
                final ArrayList<Guest> _tmpGuests;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfGuests);
                _tmpGuests = JsonConverters.parseGuestList(_tmp_1);
                final ArrayList<Team> _tmpTeams;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfTeams);
                _tmpTeams = JsonConverters.parseTeamList(_tmp_2);
                final Group _tmpGroup;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfGroup);
                _tmpGroup = JsonConverters.parseGroup(_tmp_3);
                _result = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            } else {
                // No matching row gives null rather than an exception, so callers must check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            // Here the statement serves this one query only, so release() follows right after the
            // cursor is closed, unlike the LiveData query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void replaceAll(final List<Game> games) {
        // setTransactionSuccessful() is reached only when super.replaceAll returns normally, and
        // endTransaction() runs in finally either way. This puts all steps of super.replaceAll
        // inside the one beginTransaction() to endTransaction() span.
        database.beginTransaction();
        try {
            // The steps run by super.replaceAll all commit or all roll back together.
            super.replaceAll(games);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
