/*
 * Persists Player rows in player_table through Room. Writes use three prepared pieces built once
 * in the constructor: an INSERT OR IGNORE adapter, an UPDATE adapter keyed on phone_number, and a
 * shared DELETE-all statement, each run inside a transaction. Reads map every column back into a
 * Player. They pass phone number, username, name and avatar to the constructor and apply the other
 * fields with setters; booleans travel as 1/0 and the games list as JSON through JsonConverters.
 * The two paged queries return DataSource factories that are invalidated when player_table
 * changes, and mergePlayers wraps the inherited merge logic in one transaction.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pt.captain.entities.Player;

public final class PlayerDaoImpl extends PlayerDao {
  /**
   * Database used by every method; the write methods open and close their transactions on it.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter used by insert; it is built once and reused for every call.
   */
  private final androidx.room.EntityInsertionAdapter<Player> __insertionAdapterOfPlayer;

  /**
   * UPDATE adapter used by update; it matches rows by phone_number.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Player> __updateAdapterOfPlayer;

  /**
   * Reusable DELETE statement, acquired and released around each deleteAll call.
   */
  private final androidx.room.SharedSQLiteStatement __deleteAllStatement;

  public PlayerDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayer = new androidx.room.EntityInsertionAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means that a player whose row would break a uniqueness constraint is skipped
        // without error and the stored row is kept unchanged. Changing existing rows therefore has
        // to go through update.
        return "INSERT OR IGNORE INTO `player_table` (`id`,`access_token`,`is_captain`,`phone_number`,`name`,`username`,`avatar`,`game_status`,`game_status_str`,`updated_at`,`lang`,`selected`,`games`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Player value) {
        // Thirteen placeholders are bound in the column order above; each absent string becomes
        // SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAccess_token() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccess_token());
        }
        // Booleans are stored as integers, 1 for true and 0 for false; the read paths turn any
        // non-zero value back into true.
        final int _tmp = value.isIs_captain() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPhone_number() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone_number());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getGame_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGame_status());
        }
        if (value.getGame_status_str() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGame_status_str());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdated_at());
        }
        if (value.getLang() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLang());
        }
        final int _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // The games list is stored as one JSON text column; if the converter returns null, the
        // column gets NULL.
        final String _tmp_2 = JsonConverters.toJsonGameList(value.getGames());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfPlayer = new androidx.room.EntityDeletionOrUpdateAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        // Rows are located by phone_number, not by id. The id column is overwritten with the
        // object's id, and a player with a null phone number matches no row, because NULL never
        // equals anything. OR ABORT makes a constraint violation fail the statement with an
        // exception.
        return "UPDATE OR ABORT `player_table` SET `id` = ?,`access_token` = ?,`is_captain` = ?,`phone_number` = ?,`name` = ?,`username` = ?,`avatar` = ?,`game_status` = ?,`game_status_str` = ?,`updated_at` = ?,`lang` = ?,`selected` = ?,`games` = ? WHERE `phone_number` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Player value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAccess_token() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccess_token());
        }
        final int _tmp = value.isIs_captain() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPhone_number() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone_number());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getGame_status() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGame_status());
        }
        if (value.getGame_status_str() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGame_status_str());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdated_at());
        }
        if (value.getLang() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLang());
        }
        final int _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final String _tmp_2 = JsonConverters.toJsonGameList(value.getGames());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        // The fourteenth placeholder is the WHERE key, bound from the same phone number that is
        // written to the fourth.
        if (value.getPhone_number() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhone_number());
        }
      }
    };
    this.__deleteAllStatement = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM player_table";
        return _query;
      }
    };
  }

  /**
   * Empties player_table in a single transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and returned in the finally block after
    // it ends, so it goes back for reuse even when the delete throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<Player> getAllPlayers() {
    // Sorted ascending by name; SQLite places rows with a NULL name first.
    final String _sql = "SELECT * from player_table ORDER BY name ASC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_captain");
      final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status");
      final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status_str");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "games");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<Player> _result = new ArrayList<Player>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Player _item;
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        // Only these four columns go through the constructor, in the order phone number, username,
        // name, avatar; every other field is applied afterwards by a setter.
        _item = new Player(_tmpPhone_number,_tmpUsername,_tmpName,_tmpAvatar);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccess_token;
        _tmpAccess_token = _cursor.getString(_cursorIndexOfAccessToken);
        _item.setAccess_token(_tmpAccess_token);
        final boolean _tmpIs_captain;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCaptain);
        _tmpIs_captain = _tmp != 0;
        _item.setIs_captain(_tmpIs_captain);
        final String _tmpGame_status;
        _tmpGame_status = _cursor.getString(_cursorIndexOfGameStatus);
        _item.setGame_status(_tmpGame_status);
        final String _tmpGame_status_str;
        _tmpGame_status_str = _cursor.getString(_cursorIndexOfGameStatusStr);
        _item.setGame_status_str(_tmpGame_status_str);
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdated_at(_tmpUpdated_at);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        _item.setLang(_tmpLang);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _item.setSelected(_tmpSelected);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGames);
        // JsonConverters.parseGameList turns the stored JSON text back into the games list.
        _item.setGames(JsonConverters.parseGameList(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a paging factory over all players, ordered by the three-band sort key below.
   */
  @Override
  public androidx.paging.DataSource.Factory<Integer, Player> getAllPlayersPaged() {
    // The sort key ranks rows in three bands: 0 for a row with an id and a non-blank name, 1 for
    // an id with a blank or NULL name, 2 for any row without an id. Within a band, rows sort by
    // upper(name), so ASCII case is ignored. Example: ("a","bob"), ("b","  ") and (NULL,"Al") come
    // out as bob, then the blank name, then Al. A NULL name lands in band 1: length(trim(NULL)) is
    // NULL, but the OR still holds.
    final String _sql = "SELECT * FROM player_table ORDER BY (case when id is null then 2 when length(trim(name)) = 0 OR name is null then 1 else 0 end) ASC, upper(name) ASC";
    // The query is built once and shared by every data source this factory creates.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.paging.DataSource.Factory<Integer, Player>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Player> create() {
        // LimitOffsetDataSource pages through the query with LIMIT and OFFSET and is invalidated
        // when player_table changes, so the paged list reloads after any write to that table.
        return new androidx.room.paging.LimitOffsetDataSource<Player>(__db, _statement, false, "player_table") {
          @Override
          protected List<Player> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
            final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_captain");
            final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status");
            final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status_str");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "games");
            final List<Player> _res = new ArrayList<Player>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Player _item;
              final String _tmpPhone_number;
              _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpAvatar;
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              _item = new Player(_tmpPhone_number,_tmpUsername,_tmpName,_tmpAvatar);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpAccess_token;
              _tmpAccess_token = _cursor.getString(_cursorIndexOfAccessToken);
              _item.setAccess_token(_tmpAccess_token);
              final boolean _tmpIs_captain;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCaptain);
              _tmpIs_captain = _tmp != 0;
              _item.setIs_captain(_tmpIs_captain);
              final String _tmpGame_status;
              _tmpGame_status = _cursor.getString(_cursorIndexOfGameStatus);
              _item.setGame_status(_tmpGame_status);
              final String _tmpGame_status_str;
              _tmpGame_status_str = _cursor.getString(_cursorIndexOfGameStatusStr);
              _item.setGame_status_str(_tmpGame_status_str);
              final String _tmpUpdated_at;
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
              _item.setUpdated_at(_tmpUpdated_at);
              final String _tmpLang;
              _tmpLang = _cursor.getString(_cursorIndexOfLang);
              _item.setLang(_tmpLang);
              final boolean _tmpSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
              _tmpSelected = _tmp_1 != 0;
              _item.setSelected(_tmpSelected);
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfGames);
              _item.setGames(JsonConverters.parseGameList(_tmp_2));
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public Player getPlayerById(final String playerId) {
    // At most one player is returned; if several rows share the id, only the first row read is
    // used.
    final String _sql = "SELECT * from player_table WHERE id =?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which never equals any id, so the method then returns null.
    if (playerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_captain");
      final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status");
      final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status_str");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "games");
      final Player _result;
      // When no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result = new Player(_tmpPhone_number,_tmpUsername,_tmpName,_tmpAvatar);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccess_token;
        _tmpAccess_token = _cursor.getString(_cursorIndexOfAccessToken);
        _result.setAccess_token(_tmpAccess_token);
        final boolean _tmpIs_captain;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCaptain);
        _tmpIs_captain = _tmp != 0;
        _result.setIs_captain(_tmpIs_captain);
        final String _tmpGame_status;
        _tmpGame_status = _cursor.getString(_cursorIndexOfGameStatus);
        _result.setGame_status(_tmpGame_status);
        final String _tmpGame_status_str;
        _tmpGame_status_str = _cursor.getString(_cursorIndexOfGameStatusStr);
        _result.setGame_status_str(_tmpGame_status_str);
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdated_at(_tmpUpdated_at);
        final String _tmpLang;
        _tmpLang = _cursor.getString(_cursorIndexOfLang);
        _result.setLang(_tmpLang);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _result.setSelected(_tmpSelected);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGames);
        _result.setGames(JsonConverters.parseGameList(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a paging factory over players whose name or phone number contains filter, in the same
   * three-band order as getAllPlayersPaged.
   */
  @Override
  public androidx.paging.DataSource.Factory<Integer, Player> getPlayersPagedByGroup(final String filter) {
    // The filter is matched as a substring of either the name or the phone number. SQLite's LIKE
    // ignores case for ASCII letters, and a % or _ inside the filter acts as a wildcard. Example:
    // filter "91" keeps a player whose phone contains 91, whatever the name. An empty filter gives
    // the pattern '%%', which keeps every row whose name or phone is not NULL.
    final String _sql = "SELECT * FROM player_table WHERE name LIKE '%' || ? || '%' OR phone_number LIKE '%' || ? || '%' ORDER BY (case when id is null then 2 when length(trim(name)) = 0 OR name is null then 1 else 0 end) ASC, upper(name) ASC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same filter is bound to both placeholders. A null filter makes each concatenated pattern
    // NULL, so no row matches and every page is empty.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 2;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    return new androidx.paging.DataSource.Factory<Integer, Player>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Player> create() {
        // As in getAllPlayersPaged, this pages by LIMIT and OFFSET over the already bound query
        // and is invalidated by writes to player_table.
        return new androidx.room.paging.LimitOffsetDataSource<Player>(__db, _statement, false, "player_table") {
          @Override
          protected List<Player> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
            final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_captain");
            final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status");
            final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "game_status_str");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "games");
            final List<Player> _res = new ArrayList<Player>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Player _item;
              final String _tmpPhone_number;
              _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpAvatar;
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              _item = new Player(_tmpPhone_number,_tmpUsername,_tmpName,_tmpAvatar);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpAccess_token;
              _tmpAccess_token = _cursor.getString(_cursorIndexOfAccessToken);
              _item.setAccess_token(_tmpAccess_token);
              final boolean _tmpIs_captain;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCaptain);
              _tmpIs_captain = _tmp != 0;
              _item.setIs_captain(_tmpIs_captain);
              final String _tmpGame_status;
              _tmpGame_status = _cursor.getString(_cursorIndexOfGameStatus);
              _item.setGame_status(_tmpGame_status);
              final String _tmpGame_status_str;
              _tmpGame_status_str = _cursor.getString(_cursorIndexOfGameStatusStr);
              _item.setGame_status_str(_tmpGame_status_str);
              final String _tmpUpdated_at;
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
              _item.setUpdated_at(_tmpUpdated_at);
              final String _tmpLang;
              _tmpLang = _cursor.getString(_cursorIndexOfLang);
              _item.setLang(_tmpLang);
              final boolean _tmpSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
              _tmpSelected = _tmp_1 != 0;
              _item.setSelected(_tmpSelected);
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfGames);
              _item.setGames(JsonConverters.parseGameList(_tmp_2));
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Returns one id per input player, in input order.
   */
  @Override
  public List<Long> insert(final List<Player> players) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All players are inserted in one transaction. If any insert throws, the transaction is
      // never marked successful and none of the rows remain; rows skipped by OR IGNORE do not
      // throw.
      final List<Long> _result = __insertionAdapterOfPlayer.insertAndReturnIdsList(players);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<Player> players) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each player updates the row with its own phone number, all inside one transaction; the
      // changed-row count that handleMultiple returns is discarded.
      __updateAdapterOfPlayer.handleMultiple(players);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void mergePlayers(final List<Player> chunkedPlayers, final Player user) {
    // Everything the inherited mergePlayers reads or writes runs inside this one transaction, so
    // its changes commit together or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      // Calling through super keeps the merge logic in PlayerDao, while this override only
      // supplies the transaction boundary.
      super.mergePlayers(chunkedPlayers, user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
