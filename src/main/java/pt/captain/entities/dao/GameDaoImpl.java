/*
 * Stores Game objects in the SQLite table game_table through Room and reads them back, both as
 * one-off lookups and as LiveData streams that refresh themselves. Every write goes through one of
 * two prepared statements: an 18-column INSERT OR REPLACE for single games or lists, and an
 * unconditional DELETE, each run inside its own transaction. Every read runs a SELECT and rebuilds
 * each Game column by column, turning the JSON text in the players, guests, teams and group
 * columns back into objects through JsonConverters. The observe methods all watch game_table
 * through the database's invalidation tracker, so a committed insert, delete or replace through
 * this class makes them run their query again and push the new result.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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

/**
 * Room-backed implementation of GameDao that holds no mutable state beyond its two reusable
 * statements. The query methods all open their cursor against the same database field, and the
 * write methods bracket their work in begin, setTransactionSuccessful and end calls, so a failure
 * anywhere in a write leaves the table as it was. replaceAll is the one method whose body comes
 * from GameDao; this class only adds the transaction around it.
 */
public final class GameDaoImpl extends GameDao {
  /**
   * The database every statement, cursor, transaction and invalidation tracker in this class is
   * taken from; the observed queries also reach it through GameDaoImpl.this from inside their
   * callables.
   */
  private final RoomDatabase db;

  /**
   * Prepared insert for Game rows, compiled lazily and reused across calls; insert and insertAll
   * both go through it, so the column list and the bind order below must change together with the
   * Game fields.
   */
  private final EntityInsertionAdapter<Game> insertionAdapter;

  /**
   * Reusable DELETE statement; callers must acquire it and hand it back with release so the next
   * caller can use the compiled statement again.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the two statement wrappers; no SQL runs here, so constructing the DAO is cheap and
   * the first insert or delete is what compiles the statement.
   */
  public GameDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Game>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n binds column n of this list, so index 1 is id and index 18 is group. OR
        // REPLACE means a row that clashes with an existing one on a key or unique constraint
        // replaces it instead of failing, which is what lets the same Game be saved again after it
        // changes. The column named group is backquoted because GROUP is an SQL keyword.
        return "INSERT OR REPLACE INTO `game_table` (`id`,`min_players`,`max_players`,`location`,`location_name`,`starts_at`,`deadline_at`,`status`,`group_id`,`updated_at`,`created_at`,`group_name`,`going_players`,`name`,`players`,`guests`,`teams`,`group`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per Game, with a statement this adapter has already prepared; every field is
      // written, so a field left null on the Game clears that column in the stored row.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final Game value) {
        // bindString is only ever handed non-null text; a null field goes to bindNull instead, and
        // this null split repeats for each of the 14 plain string columns that follow.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // min_players and max_players are bound as text, not numbers, matching the String getters
        // on Game; any numeric meaning is left to the code that reads them.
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
        // starts_at is the column the date filters in the observe queries work on, so whatever
        // text is stored here decides which of the today, this-week, next-week and later lists a
        // game lands in.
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
        // group_id is the column observeNextGame filters on; a game saved with a null group_id can
        // never be returned by that query, because group_id = ? is never true for NULL.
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
        // going_players is stored as its own text column, separate from the JSON players list
        // bound at index 15; the two are written from different getters and are not kept in step
        // here.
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
        // The player list is turned into one JSON string so it fits a single text column; when the
        // converter gives back null the column gets NULL, and reading it later hands that NULL
        // straight to parsePlayerList.
        final String _tmp = JsonConverters.toJsonPlayerList(value.getPlayers());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        // Guests follow the same pattern as players, serialized by toJsonGuestList into column 16;
        // reads rely on parseGuestList accepting whatever this converter produces.
        final String _tmp_1 = JsonConverters.toJsonGuestList(value.getGuests());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        // Teams go into column 17 as JSON text; a change to the Team shape has to stay readable by
        // parseTeamList or rows already stored will not load.
        final String _tmp_2 = JsonConverters.toJsonTeamList(value.getTeams());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // The whole Group object, not just its id, is kept as JSON in column 18, alongside the
        // plain group_id and group_name columns bound at 9 and 12.
        final String _tmp_3 = JsonConverters.toJsonGroup(value.getGroup());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
      }
    };
    // A shared statement rather than an insertion adapter, because deleting takes no arguments and
    // only needs one compiled statement reused across calls.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in game_table is removed regardless of group or date.
        final String _query = "DELETE FROM game_table";
        return _query;
      }
    };
  }

  /**
   * Inserts the games in list order inside one transaction and returns their row ids in the same
   * order, one id per game. If any row fails, nothing from the list is kept, because
   * setTransactionSuccessful is never reached. An empty list writes nothing and returns an empty
   * list.
   */
  @Override
  public List<Long> insertAll(final List<Game> games) {
    // Room throws here if a blocking call like this one is made from inside a suspending
    // transaction; the check has to come before beginTransaction to take effect.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The adapter binds and executes once per Game, reusing the same compiled statement for each
      // row instead of building a new one.
      final List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(games);
      // Marks the transaction to commit; it must come after the insert and before endTransaction,
      // otherwise endTransaction rolls everything back.
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike; without it a failed insert would leave the
      // transaction open and block later writes.
      this.db.endTransaction();
    }
  }

  /**
   * Empties game_table in a transaction; every observe method watches this table, so each active
   * observer re-runs its query after the commit and sees an empty result (null for the single-game
   * streams, 0 for the count).
   */
  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      // The affected-row count is discarded; callers get no signal of how many games were removed.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Release must follow endTransaction; releasing first would let another caller reuse the
      // statement while this one may still be tied to the open transaction.
      this.deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Streams every stored game, soonest starts_at first, and re-emits the whole list whenever
   * game_table changes.
   */
  @Override
  public LiveData<List<Game>> observeAllGames() {
    // Sorted by the stored starts_at value in ascending order; in SQLite, rows where starts_at is
    // NULL sort before all others in ascending order.
    final String _sql = "SELECT * from game_table ORDER BY starts_at ASC";
    // Zero bind arguments. The statement is captured by the callable below and reused on every
    // re-run, so it cannot be released here and is only released from the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable when the LiveData gains an active observer and again after each
    // change to game_table; false says the query does not need a transaction.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<List<Game>>() {
      @Override
      @Nullable
      public List<Game> call() throws Exception {
        // The cursor is opened with no copy step and no cancellation signal; it is closed in the
        // finally block below once the list is built.
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
        try {
          // Column positions are looked up once per run by name, so SELECT * keeps working if the
          // column order changes; a missing column throws instead of returning wrong data.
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
          // Pre-sized from the cursor's row count so the list does not grow while filling; with no
          // rows the loop never runs and the stream emits an empty list, never null.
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
            // The JSON columns are parsed for every row on every re-run, so a large players list
            // costs time each time game_table changes, even when a different game is the one that
            // changed.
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
            // Arguments must stay in the same order as Game's constructor expects, which here
            // mirrors the column order of the insert statement.
            _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays acquired for the next re-run.
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of the callable, which happens once the LiveData
      // holding it is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking, one-off lookup by id that returns the matching Game or null; unlike the observe
   * methods it runs on the calling thread and does not refresh later.
   */
  @Override
  public Game getGame(final String id) {
    final String _sql = "SELECT * from game_table WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so a null argument always ends in
    // a null result rather than an error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Checked after binding and just before the query runs; the same rule as the write methods
    // applies, so this must not be called inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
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
      // Only the first row is read; any further rows the cursor holds are ignored.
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
        // No matching row gives null, so callers must handle a missing game.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is released right away because nothing else holds it, unlike the observed
      // queries, which keep theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Streams the number of rows in game_table, recomputed after every write to it.
   */
  @Override
  public LiveData<Integer> observeGameCount() {
    final String _sql = "SELECT count(*) from game_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always yields exactly one row, so an empty table produces 0, not null,
          // through the getInt branch below.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams games treated as later than next week, soonest first, using the two strftime tests in
   * the query below.
   */
  @Override
  public LiveData<List<Game>> observeLaterGames() {
    // Both sides are strftime text, so the comparison is between strings, not dates or numbers. %W
    // is the week of the year as two digits with Monday as the first day, so if now+7 days falls
    // in week 11, a game in week 12 gives '12' > '11' and is included. The second test applies the
    // same format string to starts_at and to the date one year ahead. A NULL starts_at makes both
    // tests NULL and drops the row.
    final String _sql = "SELECT * from game_table WHERE strftime('%W',starts_at) > strftime('%W','now', '+7 days') OR strftime('%YYYY',starts_at) > strftime('%YYYY','now', '+1 year') ORDER BY starts_at ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<List<Game>>() {
      @Override
      @Nullable
      public List<Game> call() throws Exception {
        // Same row-to-Game mapping as observeAllGames; only the SQL differs, so a column change
        // must be made in every one of these mappings.
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // The result may be empty but is never null, because the list is created before any row
          // is read.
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
            _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            _result.add(_item);
          }
          // The list holds only the filtered rows in starts_at order; it is rebuilt from scratch
          // on every change to game_table.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the filter query's statement once this LiveData's callable is collected, as in
        // the other observe methods.
        _statement.release();
      }
    });
  }

  /**
   * Streams one game by id. It emits null while no row matches and the Game once a row with that
   * id is inserted or replaced.
   */
  @Override
  public LiveData<Game> observeGame(final String id) {
    final String _sql = "SELECT * from game_table WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, when the LiveData is created; every re-run reuses this binding, so
    // observing a different id needs a new call.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The whole table is watched, not the single row, so writes to other games also re-run this
    // lookup and re-emit the same game.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<Game>() {
      @Override
      @Nullable
      public Game call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // Only the first matching row is turned into a Game; with no match the stream emits
          // null, as in getGame.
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams the soonest game of one group that has not started more than an hour ago, or null when
   * there is none.
   */
  @Override
  public LiveData<Game> observeNextGame(final String groupId) {
    // datetime(starts_at, '+1 hours') > now keeps a game listed until an hour after its start:
    // starting at 18:00 with now at 18:40 gives 19:00 > 18:40, so it is included, and at 19:05 it
    // drops out. datetime('now') is UTC. LIMIT 1 after ORDER BY picks the earliest remaining game.
    final String _sql = "SELECT * from game_table WHERE datetime(starts_at, '+1 hours') > datetime('now') AND group_id = ? ORDER BY starts_at ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and group_id = NULL never matches, so this stream then always
    // emits null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Re-runs on any change to game_table; the passing of time alone does not trigger a re-run, so
    // a game can stay listed past its one-hour window until the table is next written.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<Game>() {
      @Override
      @Nullable
      public Game call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // LIMIT 1 means at most one row arrives, so reading only the first row loses nothing.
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams the games whose year-and-week text matches that of the date seven days from now,
   * soonest first.
   */
  @Override
  public LiveData<List<Game>> observeNextWeekGames() {
    // Both sides use the same format string and are compared as text for equality. If now is in
    // week 10, now+7 days is in week 11, so only games whose starts_at falls in week 11 match.
    // Because %W starts weeks on Monday, the week matched is always the one after the current
    // Monday-to-Sunday week.
    final String _sql = "SELECT * from game_table WHERE strftime('%YYYY-%W',starts_at) =  strftime('%YYYY-%W','now', '+7 days') ORDER BY starts_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<List<Game>>() {
      @Override
      @Nullable
      public List<Game> call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // Same mapping as the other list streams; an empty week gives an empty list.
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
            _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            _result.add(_item);
          }
          // The result is ordered by starts_at within the matched week only.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases this query's statement when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Streams the games in the current week that fall on a later date than today, soonest first.
   */
  @Override
  public LiveData<List<Game>> observeThisWeekGames() {
    // The first test keeps games whose year-and-week text equals that of now; NOT date(starts_at)
    // <= date('now') then drops today and earlier days. With today a Wednesday, games from
    // Thursday through Sunday of this week remain. Today's games are left to observeTodayGames. A
    // NULL starts_at fails both tests and is dropped.
    final String _sql = "SELECT * from game_table WHERE strftime('%YYYY-%W',starts_at) = strftime('%YYYY-%W','now') AND NOT date(starts_at) <= date('now') ORDER BY starts_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<List<Game>>() {
      @Override
      @Nullable
      public List<Game> call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // The list stays empty on a Sunday, because no later day is left in the same
          // Monday-based week.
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
            _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            _result.add(_item);
          }
          // Games come out in starts_at order; nothing here joins this list with the today or
          // next-week lists.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released when the callable is garbage-collected, like the other observed statements.
        _statement.release();
      }
    });
  }

  /**
   * Streams today's games that have not started more than an hour ago, soonest first.
   */
  @Override
  public LiveData<List<Game>> observeTodayGames() {
    // Both conditions must hold: the game's date equals today's UTC date, and its start plus one
    // hour is after now. A game at 09:00 stays listed until 10:00 UTC, then drops out at the next
    // re-run; a game at 20:00 today is listed all day. A game that started at 23:30 yesterday is
    // excluded by the date test even inside its hour.
    final String _sql = "SELECT * from game_table WHERE datetime(starts_at, '+1 hours') > datetime('now') AND date(starts_at) = date('now') ORDER BY starts_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"game_table"}, false, new Callable<List<Game>>() {
      @Override
      @Nullable
      public List<Game> call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDaoImpl.this.db, _statement, false, null);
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
          // With no games left today the stream emits an empty list, not null.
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
            _item = new Game(_tmpId,_tmpMin_players,_tmpMax_players,_tmpLocation,_tmpLocation_name,_tmpStarts_at,_tmpDeadline_at,_tmpStatus,_tmpGroup_id,_tmpUpdated_at,_tmpCreated_at,_tmpGroup_name,_tmpGoing_players,_tmpName,_tmpPlayers,_tmpGuests,_tmpTeams,_tmpGroup);
            _result.add(_item);
          }
          // The rows are in starts_at order, so the first entry is the next or current game of the
          // day.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the today query's statement when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Runs GameDao's own replaceAll inside one transaction, so whatever it writes through this
   * database commits together or is rolled back together. Observers are refreshed only after that
   * transaction ends. Unlike the other writes there is no suspending-transaction check before it
   * begins.
   */
  @Override
  public void replaceAll(final List<Game> games) {
    this.db.beginTransaction();
    try {
      // Transactions begun by methods called from here nest inside this one; an inner end without
      // setTransactionSuccessful makes the outer transaction roll back as well.
      super.replaceAll(games);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Saves one game, replacing a conflicting row, and returns the new row id; the single insert
   * runs in its own transaction like insertAll.
   */
  @Override
  public long insert(final Game game) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Under OR REPLACE a conflicting row is deleted and a new one inserted, so the id returned
      // is the new row's id, not the old one's.
      final long _result = this.insertionAdapter.insertAndReturnId(game);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction even if the insert throws, which rolls it back because
      // setTransactionSuccessful was not reached.
      this.db.endTransaction();
    }
  }
}
