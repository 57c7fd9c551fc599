/*
 * Implements LocalPostStateDao on top of a RoomDatabase. One insertion adapter binds each
 * LocalPostState to an INSERT OR REPLACE statement, and both insert and insertAll run it inside a
 * transaction. getState binds the two ids to a pooled query and maps at most one row back into an
 * object. Booleans are stored as 1/0 integers, and a null reply count is stored and read back as
 * SQL NULL.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import pt.captain.entities.LocalPostState;

public final class LocalPostStateDaoImpl extends LocalPostStateDao {
  /**
   * Database that every method runs on; the insert methods open and close their transactions on
   * it.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert methods.
   */
  private final androidx.room.EntityInsertionAdapter<LocalPostState> __insertionAdapterOfLocalPostState;

  public LocalPostStateDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalPostState = new androidx.room.EntityInsertionAdapter<LocalPostState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that writing a row whose key already exists replaces the stored row
        // instead of failing, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `local_post_state` (`post_id`,`group_id`,`muted`,`numReplies`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final LocalPostState value) {
        // Placeholders are bound in the statement's column order: post_id, group_id, muted,
        // numReplies.
        if (value.getPost_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPost_id());
        }
        if (value.getGroup_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroup_id());
        }
        final int _tmp = value.isMuted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getNumReplies() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNumReplies());
        }
      }
    };
    new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_post_state";
        return _query;
      }
    };
  }

  @Override
  public LocalPostState getState(final String groupId, final String postId) {
    final String _sql = "SELECT * from local_post_state WHERE group_id=? AND post_id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // groupId goes to the first placeholder and postId to the second, matching the WHERE order. A
    // null id binds NULL, which no equality test matches, so the lookup then returns null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // Room check that this blocking call is not made inside a suspending transaction; it throws if
    // it is.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
      final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
      final int _cursorIndexOfNumReplies = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numReplies");
      final LocalPostState _result;
      // Only the first matching row is read; no match yields null rather than an empty object.
      if(_cursor.moveToFirst()) {
        final String _tmpPost_id;
        _tmpPost_id = _cursor.getString(_cursorIndexOfPostId);
        final String _tmpGroup_id;
        _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
        final Boolean _tmpMuted;
        final Integer _tmp;
        // Any non-zero stored value reads as muted.
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _tmpMuted = _tmp != 0;
        final Integer _tmpNumReplies;
        // isNull is checked first so that a NULL reply count stays null instead of becoming a
        // number.
        if (_cursor.isNull(_cursorIndexOfNumReplies)) {
          _tmpNumReplies = null;
        } else {
          _tmpNumReplies = _cursor.getInt(_cursorIndexOfNumReplies);
        }
        // The constructor takes the group id before the post id, the reverse of the column order.
        _result = new LocalPostState(_tmpGroup_id,_tmpPost_id,_tmpNumReplies,_tmpMuted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is handed back to Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final LocalPostState localPost) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLocalPostState.insertAndReturnId(localPost);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public java.util.List<Long> insertAll(final java.util.List<LocalPostState> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row is written in one transaction, so a failure on any element rolls back the whole
      // list; the returned ids follow the input order.
      final java.util.List<Long> _result = __insertionAdapterOfLocalPostState.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
