/*
 * Implements chat post storage on a RoomDatabase. An insertion adapter writes each post's twelve
 * fields as one row, two shared delete statements clear the whole table or one group, and two
 * readers turn cursor rows back into ChatPost objects. A post's replies live in a single JSON text
 * column: toJsonReplyList writes it and parseReplyList reads it back. Every write runs in its own
 * transaction, and replaceForGroup opens an outer one so that the delete and insert it chains
 * commit together.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;

@SuppressWarnings("unchecked")
public final class ChatPostDaoImpl extends ChatPostDao {
  /**
   * Every statement runs against this database, and its beginTransaction/endTransaction calls
   * bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor, so each insert reuses the same compiled INSERT statement.
   */
  private final EntityInsertionAdapter<ChatPost> __insertionAdapterOfChatPost;

  /**
   * A SharedSQLiteStatement is compiled once and handed out by acquire(); each acquire is matched
   * by a release() in a finally block so the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public ChatPostDaoImpl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfChatPost = new EntityInsertionAdapter<ChatPost>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a key overwrite it instead
        // of failing. The twelve placeholders are filled by position, so the column order here
        // must match the bind indices below.
        return "INSERT OR REPLACE INTO `ChatPost` (`post_id`,`group_id`,`player_id`,`message`,`image_url`,`nr_likes`,`nr_replies`,`pinned`,`created_at`,`updated_at`,`liked`,`replies`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatPost value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGroup_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroup_id());
        }
        if (value.getPlayer_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayer_id());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage_url());
        }
        // The counts are primitive ints, so no null check is needed; they are widened to long for
        // binding.
        stmt.bindLong(6, value.getNr_likes());
        stmt.bindLong(7, value.getNr_replies());
        final int _tmp;
        // Booleans are stored as integers 1 or 0, and the readers turn any nonzero value back into
        // true.
        _tmp = value.isPinned() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getCreated_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdated_at());
        }
        final int _tmp_1;
        _tmp_1 = value.isLiked() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final String _tmp_2;
        // The reply list becomes JSON text. A null list gives a null string and so a NULL column,
        // while an empty list gives "[]".
        _tmp_2 = JsonConverters.toJsonReplyList(value.getReplies());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatpost";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound per call in deleteByGroup.
        final String _query = "DELETE FROM chatpost WHERE group_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChatPost obj) {
    // Room's guard against running this blocking call inside a suspending transaction on the same
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id returned is the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfChatPost.insertAndReturnId(obj);
      // Marking success before endTransaction is what makes the insert commit. If the insert
      // throws, this line is skipped and endTransaction in the finally block rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<ChatPost> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so either every row is stored or none is.
      // Ids come back in list order, and if the list holds the same key twice, the later post
      // replaces the earlier one.
      List<Long> _result = __insertionAdapterOfChatPost.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after
    // endTransaction, so it stays in use until the delete has committed or rolled back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByGroup(final String group_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    // With a null id the clause group_id=NULL is never true in SQL, so no rows are deleted.
    if (group_id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, group_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, ChatPost> getPagedByGroup(final String group_id) {
    // The query is bound once, when the factory is built. Every create() call then makes a fresh
    // LimitOffsetDataSource that shares the same bound statement.
    final String _sql = "SELECT * FROM chatpost WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As with deleteByGroup, a null id matches no rows, so the paged list is empty.
    if (group_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, group_id);
    }
    return new DataSource.Factory<Integer, ChatPost>() {
      @Override
      public LimitOffsetDataSource<ChatPost> create() {
        // LimitOffsetDataSource pages this query with LIMIT/OFFSET and watches the "chatpost"
        // table, so a change there invalidates the source and the factory makes a new one. The
        // false argument means pages are not loaded inside a transaction.
        return new LimitOffsetDataSource<ChatPost>(__db, _statement, false, "chatpost") {
          @Override
          protected List<ChatPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "post_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(cursor, "player_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            final int _cursorIndexOfNrLikes = CursorUtil.getColumnIndexOrThrow(cursor, "nr_likes");
            final int _cursorIndexOfNrReplies = CursorUtil.getColumnIndexOrThrow(cursor, "nr_replies");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(cursor, "liked");
            final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(cursor, "replies");
            // The list is presized to the page's row count, for example 20 rows for a page of 20.
            final List<ChatPost> _result = new ArrayList<ChatPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatPost _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpGroup_id;
              _tmpGroup_id = cursor.getString(_cursorIndexOfGroupId);
              final String _tmpPlayer_id;
              _tmpPlayer_id = cursor.getString(_cursorIndexOfPlayerId);
              final String _tmpMessage;
              _tmpMessage = cursor.getString(_cursorIndexOfMessage);
              final String _tmpImage_url;
              _tmpImage_url = cursor.getString(_cursorIndexOfImageUrl);
              final int _tmpNr_likes;
              _tmpNr_likes = cursor.getInt(_cursorIndexOfNrLikes);
              final int _tmpNr_replies;
              _tmpNr_replies = cursor.getInt(_cursorIndexOfNrReplies);
              final boolean _tmpPinned;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfPinned);
              // Pinned is read back as 1 → true and 0 → false, mirroring the 1/0 written in bind.
              _tmpPinned = _tmp != 0;
              final String _tmpCreated_at;
              _tmpCreated_at = cursor.getString(_cursorIndexOfCreatedAt);
              final String _tmpUpdated_at;
              _tmpUpdated_at = cursor.getString(_cursorIndexOfUpdatedAt);
              final boolean _tmpLiked;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfLiked);
              _tmpLiked = _tmp_1 != 0;
              final ArrayList<ChatReply> _tmpReplies;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfReplies);
              // A NULL replies column gives a null list here, not an empty one.
              _tmpReplies = JsonConverters.parseReplyList(_tmp_2);
              // The constructor arguments must follow the same field order as the INSERT columns.
              _item = new ChatPost(_tmpId,_tmpGroup_id,_tmpPlayer_id,_tmpMessage,_tmpImage_url,_tmpNr_likes,_tmpNr_replies,_tmpPinned,_tmpCreated_at,_tmpUpdated_at,_tmpLiked,_tmpReplies);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public ChatPost getPost(final String group_id, final String post_id) {
    // Both the group and the post id must match. Either being null matches nothing and yields
    // null.
    final String _sql = "SELECT * FROM chatpost WHERE group_id=? AND post_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (group_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, group_id);
    }
    if (post_id == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, post_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "player_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNrLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "nr_likes");
      final int _cursorIndexOfNrReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "nr_replies");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final ChatPost _result;
      // Only the first matching row is read. When no row matches, the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpGroup_id;
        _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpPlayer_id;
        _tmpPlayer_id = _cursor.getString(_cursorIndexOfPlayerId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpImage_url;
        _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpNr_likes;
        _tmpNr_likes = _cursor.getInt(_cursorIndexOfNrLikes);
        final int _tmpNr_replies;
        _tmpNr_replies = _cursor.getInt(_cursorIndexOfNrReplies);
        final boolean _tmpPinned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPinned);
        _tmpPinned = _tmp != 0;
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        final boolean _tmpLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_1 != 0;
        final ArrayList<ChatReply> _tmpReplies;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfReplies);
        _tmpReplies = JsonConverters.parseReplyList(_tmp_2);
        _result = new ChatPost(_tmpId,_tmpGroup_id,_tmpPlayer_id,_tmpMessage,_tmpImage_url,_tmpNr_likes,_tmpNr_replies,_tmpPinned,_tmpCreated_at,_tmpUpdated_at,_tmpLiked,_tmpReplies);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including when a column lookup throws, so the cursor is closed and the
      // query object goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceForGroup(final List<ChatPost> posts, final String group_id) {
    // The outer transaction wraps deleteByGroup and insertAll, whose own begin/end pairs nest
    // inside it, so neither commits until endTransaction here. If insertAll throws,
    // setTransactionSuccessful is skipped and the deletion is rolled back too.
    __db.beginTransaction();
    try {
      super.replaceForGroup(posts, group_id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
