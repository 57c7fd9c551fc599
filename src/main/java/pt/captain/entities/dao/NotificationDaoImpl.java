/*
 * Keeps notifications in a local SQLite table through Room and reads them back as paged lists and
 * as a live unread count. Writes go through one insertion adapter and one shared delete statement,
 * and each write runs in its own transaction on the shared database. The adapter's bind step
 * flattens a Notification, its optional NotificationData and that data's optional player and guest
 * into 38 positional values. The two paged readers reverse that flattening row by row, using
 * all-null column groups to decide which nested objects were absent. countUnread re-runs its count
 * whenever Room reports the notification table as changed.
 */
package pt.captain.entities.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Notification;
import pt.captain.entities.NotificationData;
import pt.captain.entities.Player;

/**
 * Room-backed DAO for the notification table. The same 38-column layout appears in four places:
 * the INSERT column list, the binding positions in g, and the cursor readers of
 * getAllNotifications and getNotificationsByTypes. Renaming, adding or reordering a column means
 * changing all four together.
 */
public final class NotificationDaoImpl extends NotificationDao {
    /**
     * Every operation here runs against this database. It opens the transactions, supplies the
     * invalidation tracker used by countUnread, and is handed to each paging source so that source
     * can watch the notification table.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement and the bind step that fills it. Both insert and
     * insertAll go through it, so a change to the column list or to bind affects both write paths
     * at once.
     */
    private final androidx.room.EntityInsertionAdapter<Notification> insertionAdapter;

    /**
     * The single compiled DELETE used by deleteAll. It is acquired before each use and released
     * afterwards so that the next deleteAll can reuse it.
     */
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    /**
     * Both statement objects are built once per DAO and reused by every insertAll and deleteAll
     * call on it.
     */
    public NotificationDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        // The anonymous adapter supplies two things: the SQL text, and how one Notification fills
        // the 38 placeholders. For a list, the adapter binds and executes each entity in turn on
        // the same compiled statement.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                // The placeholder positions follow this column list: 1–7 are the notification's
                // own fields, 8–12 are the data fields, 13–25 are the thirteen player_ columns and
                // 26–38 are the thirteen guest_ columns. `group` is backticked because GROUP is a
                // reserved word in SQLite. OR REPLACE means a row that collides on a uniqueness
                // constraint replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `Notification` (`id`,`type`,`notifiable_type`,`notifiable_id`,`read_at`,`created_at`,`updated_at`,`game`,`group`,`post`,`reply`,`rsvp_status`,`player_id`,`player_access_token`,`player_is_captain`,`player_phone_number`,`player_name`,`player_username`,`player_avatar`,`player_game_status`,`player_game_status_str`,`player_updated_at`,`player_lang`,`player_selected`,`player_games`,`guest_id`,`guest_access_token`,`guest_is_captain`,`guest_phone_number`,`guest_name`,`guest_username`,`guest_avatar`,`guest_game_status`,`guest_game_status_str`,`guest_updated_at`,`guest_lang`,`guest_selected`,`guest_games`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Every branch below binds all 38 positions. When the statement is reused for the next
            // entity in insertAll, no value from the previous entity can remain in any position.
            // Each nullable string follows one pattern: null becomes SQL NULL, and anything else
            // is bound as text.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Notification value) {
                // value itself must not be null, because its getters are called without a check.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                // type is the column that getNotificationsByTypes filters on. A null type stores
                // NULL, which no IN list matches, so such a row appears only through
                // getAllNotifications.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }

                // notifiable_type and notifiable_id are stored as given. The readers below only
                // pass them back into the Notification constructor and never interpret them.
                if (value.getNotifiable_type() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNotifiable_type());
                }

                if (value.getNotifiable_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNotifiable_id());
                }

                // A null read_at stores NULL, and that is exactly what countUnread counts as
                // unread, since its query selects rows where read_at IS NULL.
                if (value.getRead_at() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRead_at());
                }

                // created_at is stored as text and is the sort key of both paged readers. Its
                // string order therefore decides the listing order.
                if (value.getCreated_at() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreated_at());
                }

                if (value.getUpdated_at() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUpdated_at());
                }
                // A null data object sends positions 8–38 (31 positions) down the O path in the
                // last else branch.
                final NotificationData _tmpNotificationData;
                // getData() is read once into a local, so the null test and every later getter
                // work on the same object.
                _tmpNotificationData = value.getData();
                if (_tmpNotificationData != null) {
                    final String _tmp;
                    // Nested game, group, post and reply objects are stored as text produced by
                    // JsonConverters. A null result from a converter takes the O path the same way
                    // a null field does.
                    _tmp = JsonConverters.toJsonGame(_tmpNotificationData.getGame());
                    if (_tmp == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmp);
                    }
                    final String _tmp_1;
                    _tmp_1 = JsonConverters.toJsonGroup(_tmpNotificationData.getGroup());
                    if (_tmp_1 == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmp_1);
                    }
                    final String _tmp_2;
                    _tmp_2 = JsonConverters.toJsonPost(_tmpNotificationData.getPost());
                    if (_tmp_2 == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmp_2);
                    }
                    final String _tmp_3;
                    _tmp_3 = JsonConverters.toJsonReply(_tmpNotificationData.getReply());
                    if (_tmp_3 == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmp_3);
                    }
                    // rsvp_status is a plain string and needs no converter. It is the last of the
                    // five data columns at positions 8–12.
                    if (_tmpNotificationData.getRsvp_status() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpNotificationData.getRsvp_status());
                    }
                    // The player occupies positions 13–25, in the same order as the player_
                    // columns in the INSERT list.
                    final Player _tmpPlayer;
                    // Example: data with an rsvp_status and no player writes text at 12 and NULL
                    // at 13–25. On read, rsvp_status is non-null, so the data all-null test fails
                    // and data is rebuilt. The player columns are all null, so the player test
                    // passes. The data comes back with its rsvp_status and a null player.
                    _tmpPlayer = _tmpNotificationData.getPlayer();
                    if (_tmpPlayer != null) {
                        if (_tmpPlayer.getId() == null) {
                            stmt.bindNull(13);
                        } else {
                            // The player's id goes to player_id, a column separate from the
                            // notification's own id at position 1, so the two values never
                            // overwrite each other.
                            stmt.bindString(13, _tmpPlayer.getId());
                        }

                        if (_tmpPlayer.getAccess_token() == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, _tmpPlayer.getAccess_token());
                        }

                        // Booleans are stored as integers: true becomes 1 and false becomes 0. A
                        // non-null player therefore always writes values at positions 15 and 24,
                        // even when all its strings are null. The reader then sees non-null
                        // columns and rebuilds a Player rather than null.
                        final int _tmp_4;
                        _tmp_4 = _tmpPlayer.isIs_captain() ? 1 : 0;
                        stmt.bindLong(15, _tmp_4);
                        if (_tmpPlayer.getPhone_number() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpPlayer.getPhone_number());
                        }

                        if (_tmpPlayer.getName() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpPlayer.getName());
                        }

                        if (_tmpPlayer.getUsername() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpPlayer.getUsername());
                        }

                        if (_tmpPlayer.getAvatar() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpPlayer.getAvatar());
                        }

                        if (_tmpPlayer.getGame_status() == null) {
                            stmt.bindNull(20);
                        } else {
                            stmt.bindString(20, _tmpPlayer.getGame_status());
                        }

                        if (_tmpPlayer.getGame_status_str() == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, _tmpPlayer.getGame_status_str());
                        }

                        if (_tmpPlayer.getUpdated_at() == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpPlayer.getUpdated_at());
                        }

                        if (_tmpPlayer.getLang() == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpPlayer.getLang());
                        }

                        final int _tmp_5;
                        // selected uses the same 1/0 encoding as is_captain. The reader turns 0
                        // back into false and 1 into true, so both values round-trip.
                        _tmp_5 = _tmpPlayer.isSelected() ? 1 : 0;
                        stmt.bindLong(24, _tmp_5);
                        final String _tmp_6;
                        // The whole games list goes into the single player_games column as one
                        // text value.
                        _tmp_6 = JsonConverters.toJsonGameList(_tmpPlayer.getGames());
                        if (_tmp_6 == null) {
                            stmt.bindNull(25);
                        } else {
                            stmt.bindString(25, _tmp_6);
                        }
                    } else {
                        // An absent player sends all thirteen player positions down the O path.
                        // The reader treats "all thirteen null" as "no player".
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                    }
                    // The guest uses the same field order as the player, shifted by 13: positions
                    // 26–38 match positions 13–25.
                    final Player _tmpGuest;
                    // getGuest() returns a Player, so the guest is written with exactly the same
                    // thirteen fields as the player.
                    _tmpGuest = _tmpNotificationData.getGuest();
                    if (_tmpGuest != null) {
                        if (_tmpGuest.getId() == null) {
                            stmt.bindNull(26);
                        } else {
                            stmt.bindString(26, _tmpGuest.getId());
                        }

                        if (_tmpGuest.getAccess_token() == null) {
                            stmt.bindNull(27);
                        } else {
                            stmt.bindString(27, _tmpGuest.getAccess_token());
                        }

                        // Same 1/0 encoding as for the player, at positions 28 and 37.
                        final int _tmp_7;
                        _tmp_7 = _tmpGuest.isIs_captain() ? 1 : 0;
                        stmt.bindLong(28, _tmp_7);
                        if (_tmpGuest.getPhone_number() == null) {
                            stmt.bindNull(29);
                        } else {
                            stmt.bindString(29, _tmpGuest.getPhone_number());
                        }

                        if (_tmpGuest.getName() == null) {
                            stmt.bindNull(30);
                        } else {
                            stmt.bindString(30, _tmpGuest.getName());
                        }

                        if (_tmpGuest.getUsername() == null) {
                            stmt.bindNull(31);
                        } else {
                            stmt.bindString(31, _tmpGuest.getUsername());
                        }

                        if (_tmpGuest.getAvatar() == null) {
                            stmt.bindNull(32);
                        } else {
                            stmt.bindString(32, _tmpGuest.getAvatar());
                        }

                        if (_tmpGuest.getGame_status() == null) {
                            stmt.bindNull(33);
                        } else {
                            stmt.bindString(33, _tmpGuest.getGame_status());
                        }

                        if (_tmpGuest.getGame_status_str() == null) {
                            stmt.bindNull(34);
                        } else {
                            stmt.bindString(34, _tmpGuest.getGame_status_str());
                        }

                        if (_tmpGuest.getUpdated_at() == null) {
                            stmt.bindNull(35);
                        } else {
                            stmt.bindString(35, _tmpGuest.getUpdated_at());
                        }

                        if (_tmpGuest.getLang() == null) {
                            stmt.bindNull(36);
                        } else {
                            stmt.bindString(36, _tmpGuest.getLang());
                        }

                        final int _tmp_8;
                        _tmp_8 = _tmpGuest.isSelected() ? 1 : 0;
                        stmt.bindLong(37, _tmp_8);
                        final String _tmp_9;
                        // The guest's games list is stored in guest_games the same way the
                        // player's list goes into player_games, and both are parsed back with
                        // parseGameList.
                        _tmp_9 = JsonConverters.toJsonGameList(_tmpGuest.getGames());
                        if (_tmp_9 == null) {
                            stmt.bindNull(38);
                        } else {
                            stmt.bindString(38, _tmp_9);
                        }
                    } else {
                        // An absent guest sends all thirteen guest positions down the O path,
                        // matching the reader's all-null test for the guest.
                        stmt.bindNull(26);
                        stmt.bindNull(27);
                        stmt.bindNull(28);
                        stmt.bindNull(29);
                        stmt.bindNull(30);
                        stmt.bindNull(31);
                        stmt.bindNull(32);
                        stmt.bindNull(33);
                        stmt.bindNull(34);
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                    }
                } else {
                    // This covers every position from 8 to 38, that is all data, player and guest
                    // columns. Only positions 1–7 carry values for a notification with no data.
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                }
            }
        };
        // SQLite table names are case-insensitive, so `notification` here names the same table as
        // `Notification` in the INSERT. The statement has no WHERE clause and removes every row.
        this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Rows are removed but the table itself stays, so later inserts need no schema
                // step before they run.
                final String _query = "DELETE FROM notification";
                return _query;
            }
        };
    }

    /**
     * Runs the single insert in its own transaction and returns the SQLite row id of the inserted
     * row. Because the SQL uses OR REPLACE, a colliding row is replaced rather than causing an
     * exception.
     */
    @Override
    public long insert(final Notification notification) {
        // The check comes before beginTransaction, so a call from a suspending-transaction context
        // throws before any transaction is opened here.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId binds this one entity with the bind step above and executes the
            // statement once.
            long _result = this.insertionAdapter.insertAndReturnId(notification);
            // Marking success before endTransaction is what makes the insert commit. If
            // insertAndReturnId throws, this line is skipped and endTransaction rolls the insert
            // back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Being in finally, endTransaction runs on both the success path and the exception
            // path, so this method never leaves its transaction open.
            this.database.endTransaction();
        }
    }

    /**
     * All entities share one transaction, so the list is written entirely or not at all. Example:
     * with three notifications where the second fails, the exception skips
     * setTransactionSuccessful and endTransaction discards the first insert too. Two entries that
     * collide on a uniqueness constraint both get inserted in order, the later replacing the
     * earlier, so only the last survives while the result still holds two ids. An empty list
     * commits nothing and returns an empty list.
     */
    @Override
    public List<Long> insertAll(final List<Notification> notifications) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The result list is returned only after setTransactionSuccessful() has completed.
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(notifications);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction opens and is released in finally
        // only after endTransaction. It is therefore handed back whether the delete succeeded or
        // threw.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, but that count is discarded,
            // so deleteAll reports nothing to its caller.
            _stmt.executeUpdateDelete();
            // Once this transaction commits, observers registered on the notification table, such
            // as countUnread's LiveData and the paging sources, are told it changed and re-query
            // the now empty table.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns a factory rather than a list, so no query runs here. Rows are read only when paging
     * asks a created source for a page.
     */
    @Override
    public androidx.paging.DataSource.Factory<Integer, Notification> getAllNotifications() {
        // Rows whose created_at is NULL come after all others in this descending order, since
        // SQLite ranks NULL below every other value.
        final String _sql = "SELECT * FROM notification ORDER BY created_at DESC";
        // The second argument is 0 because this SQL has no placeholders.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new androidx.paging.DataSource.Factory<Integer, Notification>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Notification> create() {
                // Every call to create() builds a new source over the same _statement and the
                // "notification" table name.
                return new androidx.room.paging.LimitOffsetDataSource<Notification>(database, _statement, false, "notification") {
                    // The source counts the rows and loads pages by wrapping this query with LIMIT
                    // and OFFSET. The false passed above means those loads are not run inside a
                    // transaction, and a change to the watched table invalidates the source so
                    // paging asks the factory for a new one. convertRows turns each page's cursor
                    // into Notifications in cursor order, keeping the created_at ordering.
                    @Override
                    protected List<Notification> convertRows(final Cursor cursor) {
                        // Column indices are looked up once per cursor, before the row loop, and
                        // reused for every row.
                        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfNotifiableType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifiable_type");
                        final int _cursorIndexOfNotifiableId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifiable_id");
                        final int _cursorIndexOfReadAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "read_at");
                        final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                        final int _cursorIndexOfGame = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "game");
                        // getColumnIndexOrThrow throws when a named column is missing from the
                        // cursor. A renamed column therefore fails on the first page load instead
                        // of silently reading the wrong data.
                        final int _cursorIndexOfGroup = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "group");
                        final int _cursorIndexOfPost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "post");
                        final int _cursorIndexOfReply = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reply");
                        final int _cursorIndexOfRsvpStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rsvp_status");
                        // The suffixes do not mean the same thing across fields. For id and
                        // updated_at, the plain name is the notification's own column, _1 is the
                        // player's and _2 the guest's. For every other person field, the plain
                        // name is the player's and _1 the guest's.
                        final int _cursorIndexOfId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_id");
                        final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_access_token");
                        final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_is_captain");
                        final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_phone_number");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_name");
                        final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_username");
                        final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_avatar");
                        final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_game_status");
                        final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_game_status_str");
                        final int _cursorIndexOfUpdatedAt_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_updated_at");
                        final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_lang");
                        final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_selected");
                        final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_games");
                        final int _cursorIndexOfId_2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_id");
                        final int _cursorIndexOfAccessToken_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_access_token");
                        final int _cursorIndexOfIsCaptain_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_is_captain");
                        final int _cursorIndexOfPhoneNumber_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_phone_number");
                        final int _cursorIndexOfName_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_name");
                        final int _cursorIndexOfUsername_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_username");
                        final int _cursorIndexOfAvatar_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_avatar");
                        final int _cursorIndexOfGameStatus_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_game_status");
                        final int _cursorIndexOfGameStatusStr_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_game_status_str");
                        final int _cursorIndexOfUpdatedAt_2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_updated_at");
                        final int _cursorIndexOfLang_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_lang");
                        final int _cursorIndexOfSelected_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_selected");
                        final int _cursorIndexOfGames_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_games");
                        // The list is presized to the cursor's row count, so it does not grow
                        // while rows are added.
                        final List<Notification> _result = new ArrayList<Notification>(cursor.getCount());
                        // The cursor starts before its first row, so moveToNext visits each row
                        // once and returns false after the last. An empty page yields an empty
                        // list.
                        while (cursor.moveToNext()) {
                            final Notification _item;
                            final String _tmpId;
                            // A NULL column comes back from getString as null, which is passed
                            // straight into the Notification. The seven values are read in the
                            // order the constructor below takes them.
                            _tmpId = cursor.getString(_cursorIndexOfId);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpNotifiable_type;
                            _tmpNotifiable_type = cursor.getString(_cursorIndexOfNotifiableType);
                            final String _tmpNotifiable_id;
                            _tmpNotifiable_id = cursor.getString(_cursorIndexOfNotifiableId);
                            final String _tmpRead_at;
                            _tmpRead_at = cursor.getString(_cursorIndexOfReadAt);
                            final String _tmpCreated_at;
                            _tmpCreated_at = cursor.getString(_cursorIndexOfCreatedAt);
                            final String _tmpUpdated_at;
                            _tmpUpdated_at = cursor.getString(_cursorIndexOfUpdatedAt);
                            final NotificationData _tmpData;
                            // The embedded data is only absent when every one of its columns is null
                            if (cursor.isNull(_cursorIndexOfGame) && cursor.isNull(_cursorIndexOfGroup) && cursor.isNull(_cursorIndexOfPost) && cursor.isNull(_cursorIndexOfReply) && cursor.isNull(_cursorIndexOfRsvpStatus) && cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfAccessToken) && cursor.isNull(_cursorIndexOfIsCaptain) && cursor.isNull(_cursorIndexOfPhoneNumber) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfGameStatus) && cursor.isNull(_cursorIndexOfGameStatusStr) && cursor.isNull(_cursorIndexOfUpdatedAt_1) && cursor.isNull(_cursorIndexOfLang) && cursor.isNull(_cursorIndexOfSelected) && cursor.isNull(_cursorIndexOfGames) && cursor.isNull(_cursorIndexOfId_2) && cursor.isNull(_cursorIndexOfAccessToken_1) && cursor.isNull(_cursorIndexOfIsCaptain_1) && cursor.isNull(_cursorIndexOfPhoneNumber_1) && cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfUsername_1) && cursor.isNull(_cursorIndexOfAvatar_1) && cursor.isNull(_cursorIndexOfGameStatus_1) && cursor.isNull(_cursorIndexOfGameStatusStr_1) && cursor.isNull(_cursorIndexOfUpdatedAt_2) && cursor.isNull(_cursorIndexOfLang_1) && cursor.isNull(_cursorIndexOfSelected_1) && cursor.isNull(_cursorIndexOfGames_1)) {
                                // Example: a row written with getData() null has NULL in all 31
                                // columns from game to guest_games. This branch runs, and the
                                // notification's data comes back null.
                                _tmpData = null;
                            } else {
                                // Game, group, post and reply are rebuilt from their stored text
                                // by JsonConverters, mirroring the toJson calls used on insert.
                                final Game _tmpGame;
                                // These run even when their own column is NULL, because data is
                                // rebuilt as soon as any one of the 31 columns has a value. In
                                // that case the converters are handed null.
                                _tmpGame = JsonConverters.parseGame(cursor.getString(_cursorIndexOfGame));
                                final Group _tmpGroup;
                                _tmpGroup = JsonConverters.parseGroup(cursor.getString(_cursorIndexOfGroup));
                                final ChatPost _tmpPost;
                                _tmpPost = JsonConverters.parsePost(cursor.getString(_cursorIndexOfPost));
                                final ChatReply _tmpReply;
                                _tmpReply = JsonConverters.parseReply(cursor.getString(_cursorIndexOfReply));
                                final String _tmpRsvp_status;
                                _tmpRsvp_status = cursor.getString(_cursorIndexOfRsvpStatus);
                                final Player _tmpPlayer;
                                // The player is null only when all thirteen player_ columns are
                                // null. A player written by the insert adapter always has values
                                // in player_is_captain and player_selected, so it always fails
                                // this test and is rebuilt.
                                if (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfAccessToken) && cursor.isNull(_cursorIndexOfIsCaptain) && cursor.isNull(_cursorIndexOfPhoneNumber) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfGameStatus) && cursor.isNull(_cursorIndexOfGameStatusStr) && cursor.isNull(_cursorIndexOfUpdatedAt_1) && cursor.isNull(_cursorIndexOfLang) && cursor.isNull(_cursorIndexOfSelected) && cursor.isNull(_cursorIndexOfGames)) {
                                    _tmpPlayer = null;
                                } else {
                                    final String _tmpPhone_number;
                                    // The four constructor values are read first because Player
                                    // takes them at construction. The remaining fields are applied
                                    // with setters once the object exists.
                                    _tmpPhone_number = cursor.getString(_cursorIndexOfPhoneNumber);
                                    final String _tmpName;
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                    final String _tmpUsername;
                                    _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                                    final String _tmpAvatar;
                                    _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                                    // The constructor takes username before name. This differs
                                    // from the column order, so the argument order here must be
                                    // kept as is.
                                    _tmpPlayer = new Player(_tmpPhone_number, _tmpUsername, _tmpName, _tmpAvatar);
                                    final String _tmpId_1;
                                    // id and access token are not constructor parameters, so they
                                    // are set afterwards. A NULL column gives a null field.
                                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                                    _tmpPlayer.setId(_tmpId_1);
                                    final String _tmpAccess_token;
                                    _tmpAccess_token = cursor.getString(_cursorIndexOfAccessToken);
                                    _tmpPlayer.setAccess_token(_tmpAccess_token);
                                    final boolean _tmpIs_captain;
                                    final int _tmp;
                                    // Any nonzero integer reads as true. This is the inverse of
                                    // the 1/0 written at insert.
                                    _tmp = cursor.getInt(_cursorIndexOfIsCaptain);
                                    _tmpIs_captain = _tmp != 0;
                                    _tmpPlayer.setIs_captain(_tmpIs_captain);
                                    final String _tmpGame_status;
                                    _tmpGame_status = cursor.getString(_cursorIndexOfGameStatus);
                                    _tmpPlayer.setGame_status(_tmpGame_status);
                                    final String _tmpGame_status_str;
                                    _tmpGame_status_str = cursor.getString(_cursorIndexOfGameStatusStr);
                                    _tmpPlayer.setGame_status_str(_tmpGame_status_str);
                                    final String _tmpUpdated_at_1;
                                    _tmpUpdated_at_1 = cursor.getString(_cursorIndexOfUpdatedAt_1);
                                    _tmpPlayer.setUpdated_at(_tmpUpdated_at_1);
                                    final String _tmpLang;
                                    _tmpLang = cursor.getString(_cursorIndexOfLang);
                                    _tmpPlayer.setLang(_tmpLang);
                                    final boolean _tmpSelected;
                                    final int _tmp_1;
                                    _tmp_1 = cursor.getInt(_cursorIndexOfSelected);
                                    _tmpSelected = _tmp_1 != 0;
                                    _tmpPlayer.setSelected(_tmpSelected);
                                    final ArrayList<Game> _tmpGames;
                                    final String _tmp_2;
                                    _tmp_2 = cursor.getString(_cursorIndexOfGames);
                                    // The games list is parsed from the single text column it was
                                    // written to.
                                    _tmpGames = JsonConverters.parseGameList(_tmp_2);
                                    _tmpPlayer.setGames(_tmpGames);
                                }
                                final Player _tmpGuest;
                                // Same rule as for the player: the guest is null only when all
                                // thirteen guest_ columns are null.
                                if (cursor.isNull(_cursorIndexOfId_2) && cursor.isNull(_cursorIndexOfAccessToken_1) && cursor.isNull(_cursorIndexOfIsCaptain_1) && cursor.isNull(_cursorIndexOfPhoneNumber_1) && cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfUsername_1) && cursor.isNull(_cursorIndexOfAvatar_1) && cursor.isNull(_cursorIndexOfGameStatus_1) && cursor.isNull(_cursorIndexOfGameStatusStr_1) && cursor.isNull(_cursorIndexOfUpdatedAt_2) && cursor.isNull(_cursorIndexOfLang_1) && cursor.isNull(_cursorIndexOfSelected_1) && cursor.isNull(_cursorIndexOfGames_1)) {
                                    _tmpGuest = null;
                                } else {
                                    final String _tmpPhone_number_1;
                                    _tmpPhone_number_1 = cursor.getString(_cursorIndexOfPhoneNumber_1);
                                    final String _tmpName_1;
                                    _tmpName_1 = cursor.getString(_cursorIndexOfName_1);
                                    final String _tmpUsername_1;
                                    _tmpUsername_1 = cursor.getString(_cursorIndexOfUsername_1);
                                    final String _tmpAvatar_1;
                                    _tmpAvatar_1 = cursor.getString(_cursorIndexOfAvatar_1);
                                    // As with the player, username comes before name in the
                                    // constructor.
                                    _tmpGuest = new Player(_tmpPhone_number_1, _tmpUsername_1, _tmpName_1, _tmpAvatar_1);
                                    final String _tmpId_2;
                                    _tmpId_2 = cursor.getString(_cursorIndexOfId_2);
                                    _tmpGuest.setId(_tmpId_2);
                                    final String _tmpAccess_token_1;
                                    _tmpAccess_token_1 = cursor.getString(_cursorIndexOfAccessToken_1);
                                    _tmpGuest.setAccess_token(_tmpAccess_token_1);
                                    final boolean _tmpIs_captain_1;
                                    final int _tmp_3;
                                    // The guest's captain and selected flags use the same
                                    // nonzero-is-true reading as the player's.
                                    _tmp_3 = cursor.getInt(_cursorIndexOfIsCaptain_1);
                                    _tmpIs_captain_1 = _tmp_3 != 0;
                                    _tmpGuest.setIs_captain(_tmpIs_captain_1);
                                    final String _tmpGame_status_1;
                                    _tmpGame_status_1 = cursor.getString(_cursorIndexOfGameStatus_1);
                                    _tmpGuest.setGame_status(_tmpGame_status_1);
                                    final String _tmpGame_status_str_1;
                                    _tmpGame_status_str_1 = cursor.getString(_cursorIndexOfGameStatusStr_1);
                                    _tmpGuest.setGame_status_str(_tmpGame_status_str_1);
                                    final String _tmpUpdated_at_2;
                                    _tmpUpdated_at_2 = cursor.getString(_cursorIndexOfUpdatedAt_2);
                                    _tmpGuest.setUpdated_at(_tmpUpdated_at_2);
                                    final String _tmpLang_1;
                                    _tmpLang_1 = cursor.getString(_cursorIndexOfLang_1);
                                    _tmpGuest.setLang(_tmpLang_1);
                                    final boolean _tmpSelected_1;
                                    final int _tmp_4;
                                    _tmp_4 = cursor.getInt(_cursorIndexOfSelected_1);
                                    _tmpSelected_1 = _tmp_4 != 0;
                                    _tmpGuest.setSelected(_tmpSelected_1);
                                    final ArrayList<Game> _tmpGames_1;
                                    final String _tmp_5;
                                    _tmp_5 = cursor.getString(_cursorIndexOfGames_1);
                                    _tmpGames_1 = JsonConverters.parseGameList(_tmp_5);
                                    _tmpGuest.setGames(_tmpGames_1);
                                }
                                // NotificationData's constructor order (game, player, guest,
                                // group, post, reply, rsvp) differs from the column order.
                                // Swapping two arguments of the same type would still compile.
                                _tmpData = new NotificationData(_tmpGame, _tmpPlayer, _tmpGuest, _tmpGroup, _tmpPost, _tmpReply, _tmpRsvp_status);
                            }
                            // All seven top-level columns are passed as read. None of them is
                            // required to be non-null here.
                            _item = new Notification(_tmpId, _tmpType, _tmpNotifiable_type, _tmpNotifiable_id, _tmpRead_at, _tmpCreated_at, _tmpUpdated_at, _tmpData);
                            // Each row adds exactly one item, so the list size equals the number
                            // of rows in the page.
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * The SQL is built at call time because the IN list needs one placeholder per requested type.
     * The resulting statement and its bound values therefore belong to this call's array alone.
     */
    @Override
    public androidx.paging.DataSource.Factory<Integer, Notification> getNotificationsByTypes(String[] types) {
        // The SQL is assembled from fixed text and placeholders only. The type values reach SQLite
        // as bound arguments and are never pasted into the SQL text.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        // SELECT * makes the cursor columns follow the table, which is why the reader below looks
        // each column up by name rather than by position.
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM notification WHERE type IN (");
        // The placeholder count follows the array length. For example, three types give "type IN
        // (" plus three placeholders, and _argCount is 3.
        final int _inputSize = types.length;
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // With an empty array, the SQL contains type IN (). SQLite accepts an empty list, matches
        // no rows with it, and every page is empty.
        _stringBuilder.append(") ORDER BY created_at DESC");
        final String _sql = _stringBuilder.toString();
        // The 0 is the number of placeholders outside the IN list. This query has none.
        final int _argCount = 0 + _inputSize;
        // acquire sizes the statement for exactly _argCount arguments. This must equal the number
        // of placeholders appended above, and the loop below fills every one of them.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // Positions start at 1 and follow the array order. For three types, positions 1, 2 and 3
        // are used.
        int _argIndex = 1;
        // The array is read only in this loop, once, before the page source is created. A null
        // element goes down the O path like a null column value.
        for (String _item : types) {
            // Example: for types "a" and null, the SQL has two placeholders, with "a" at 1 and
            // NULL at 2. A comparison with NULL is never true, so only rows of type "a" are
            // returned. Repeated entries such as "a" twice return each matching row once, because
            // IN only tests membership.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // As in getAllNotifications, nothing is queried until a created source loads a page.
        return new androidx.paging.DataSource.Factory<Integer, Notification>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<Notification> create() {
                // Each source built by create() reuses the statement whose arguments were set
                // above.
                return new androidx.room.paging.LimitOffsetDataSource<Notification>(database, _statement, false, "notification") {
                    // The WHERE clause filters rows, but the cursor still carries every column
                    // from SELECT *, so the same 38 index lookups apply.
                    @Override
                    protected List<Notification> convertRows(final Cursor cursor) {
                        // From here on, the column mapping is identical to getAllNotifications.
                        // Any change to one reader must be made in the other as well.
                        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfNotifiableType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifiable_type");
                        final int _cursorIndexOfNotifiableId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifiable_id");
                        final int _cursorIndexOfReadAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "read_at");
                        final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                        final int _cursorIndexOfGame = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "game");
                        final int _cursorIndexOfGroup = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "group");
                        final int _cursorIndexOfPost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "post");
                        final int _cursorIndexOfReply = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reply");
                        final int _cursorIndexOfRsvpStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rsvp_status");
                        final int _cursorIndexOfId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_id");
                        final int _cursorIndexOfAccessToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_access_token");
                        final int _cursorIndexOfIsCaptain = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_is_captain");
                        final int _cursorIndexOfPhoneNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_phone_number");
                        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_name");
                        final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_username");
                        final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_avatar");
                        final int _cursorIndexOfGameStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_game_status");
                        final int _cursorIndexOfGameStatusStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_game_status_str");
                        final int _cursorIndexOfUpdatedAt_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_updated_at");
                        final int _cursorIndexOfLang = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_lang");
                        final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_selected");
                        final int _cursorIndexOfGames = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "player_games");
                        final int _cursorIndexOfId_2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_id");
                        final int _cursorIndexOfAccessToken_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_access_token");
                        final int _cursorIndexOfIsCaptain_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_is_captain");
                        final int _cursorIndexOfPhoneNumber_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_phone_number");
                        final int _cursorIndexOfName_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_name");
                        final int _cursorIndexOfUsername_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_username");
                        final int _cursorIndexOfAvatar_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_avatar");
                        final int _cursorIndexOfGameStatus_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_game_status");
                        final int _cursorIndexOfGameStatusStr_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_game_status_str");
                        final int _cursorIndexOfUpdatedAt_2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_updated_at");
                        final int _cursorIndexOfLang_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_lang");
                        final int _cursorIndexOfSelected_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_selected");
                        final int _cursorIndexOfGames_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "guest_games");
                        final List<Notification> _result = new ArrayList<Notification>(cursor.getCount());
                        // As in the other reader, this produces one Notification per row, in the
                        // cursor's created_at order.
                        while (cursor.moveToNext()) {
                            final Notification _item;
                            final String _tmpId;
                            _tmpId = cursor.getString(_cursorIndexOfId);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpNotifiable_type;
                            _tmpNotifiable_type = cursor.getString(_cursorIndexOfNotifiableType);
                            final String _tmpNotifiable_id;
                            _tmpNotifiable_id = cursor.getString(_cursorIndexOfNotifiableId);
                            final String _tmpRead_at;
                            _tmpRead_at = cursor.getString(_cursorIndexOfReadAt);
                            final String _tmpCreated_at;
                            _tmpCreated_at = cursor.getString(_cursorIndexOfCreatedAt);
                            final String _tmpUpdated_at;
                            _tmpUpdated_at = cursor.getString(_cursorIndexOfUpdatedAt);
                            final NotificationData _tmpData;
                            // The embedded data is only absent when every one of its columns is null
                            if (cursor.isNull(_cursorIndexOfGame) && cursor.isNull(_cursorIndexOfGroup) && cursor.isNull(_cursorIndexOfPost) && cursor.isNull(_cursorIndexOfReply) && cursor.isNull(_cursorIndexOfRsvpStatus) && cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfAccessToken) && cursor.isNull(_cursorIndexOfIsCaptain) && cursor.isNull(_cursorIndexOfPhoneNumber) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfGameStatus) && cursor.isNull(_cursorIndexOfGameStatusStr) && cursor.isNull(_cursorIndexOfUpdatedAt_1) && cursor.isNull(_cursorIndexOfLang) && cursor.isNull(_cursorIndexOfSelected) && cursor.isNull(_cursorIndexOfGames) && cursor.isNull(_cursorIndexOfId_2) && cursor.isNull(_cursorIndexOfAccessToken_1) && cursor.isNull(_cursorIndexOfIsCaptain_1) && cursor.isNull(_cursorIndexOfPhoneNumber_1) && cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfUsername_1) && cursor.isNull(_cursorIndexOfAvatar_1) && cursor.isNull(_cursorIndexOfGameStatus_1) && cursor.isNull(_cursorIndexOfGameStatusStr_1) && cursor.isNull(_cursorIndexOfUpdatedAt_2) && cursor.isNull(_cursorIndexOfLang_1) && cursor.isNull(_cursorIndexOfSelected_1) && cursor.isNull(_cursorIndexOfGames_1)) {
                                _tmpData = null;
                            } else {
                                final Game _tmpGame;
                                // These parse calls must stay paired with the toJson calls in
                                // bind, exactly as in getAllNotifications, or stored text would be
                                // read with the wrong converter.
                                _tmpGame = JsonConverters.parseGame(cursor.getString(_cursorIndexOfGame));
                                final Group _tmpGroup;
                                _tmpGroup = JsonConverters.parseGroup(cursor.getString(_cursorIndexOfGroup));
                                final ChatPost _tmpPost;
                                _tmpPost = JsonConverters.parsePost(cursor.getString(_cursorIndexOfPost));
                                final ChatReply _tmpReply;
                                _tmpReply = JsonConverters.parseReply(cursor.getString(_cursorIndexOfReply));
                                final String _tmpRsvp_status;
                                _tmpRsvp_status = cursor.getString(_cursorIndexOfRsvpStatus);
                                final Player _tmpPlayer;
                                // A player is built whenever any of the thirteen player_ columns
                                // is non-null, as in the other reader.
                                if (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfAccessToken) && cursor.isNull(_cursorIndexOfIsCaptain) && cursor.isNull(_cursorIndexOfPhoneNumber) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfAvatar) && cursor.isNull(_cursorIndexOfGameStatus) && cursor.isNull(_cursorIndexOfGameStatusStr) && cursor.isNull(_cursorIndexOfUpdatedAt_1) && cursor.isNull(_cursorIndexOfLang) && cursor.isNull(_cursorIndexOfSelected) && cursor.isNull(_cursorIndexOfGames)) {
                                    _tmpPlayer = null;
                                } else {
                                    final String _tmpPhone_number;
                                    _tmpPhone_number = cursor.getString(_cursorIndexOfPhoneNumber);
                                    final String _tmpName;
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                    final String _tmpUsername;
                                    _tmpUsername = cursor.getString(_cursorIndexOfUsername);
                                    final String _tmpAvatar;
                                    _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                                    // Constructor argument order matches the other reader: phone
                                    // number, username, name, avatar.
                                    _tmpPlayer = new Player(_tmpPhone_number, _tmpUsername, _tmpName, _tmpAvatar);
                                    final String _tmpId_1;
                                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                                    _tmpPlayer.setId(_tmpId_1);
                                    final String _tmpAccess_token;
                                    _tmpAccess_token = cursor.getString(_cursorIndexOfAccessToken);
                                    _tmpPlayer.setAccess_token(_tmpAccess_token);
                                    final boolean _tmpIs_captain;
                                    final int _tmp;
                                    _tmp = cursor.getInt(_cursorIndexOfIsCaptain);
                                    _tmpIs_captain = _tmp != 0;
                                    _tmpPlayer.setIs_captain(_tmpIs_captain);
                                    final String _tmpGame_status;
                                    _tmpGame_status = cursor.getString(_cursorIndexOfGameStatus);
                                    _tmpPlayer.setGame_status(_tmpGame_status);
                                    final String _tmpGame_status_str;
                                    _tmpGame_status_str = cursor.getString(_cursorIndexOfGameStatusStr);
                                    _tmpPlayer.setGame_status_str(_tmpGame_status_str);
                                    final String _tmpUpdated_at_1;
                                    _tmpUpdated_at_1 = cursor.getString(_cursorIndexOfUpdatedAt_1);
                                    _tmpPlayer.setUpdated_at(_tmpUpdated_at_1);
                                    final String _tmpLang;
                                    _tmpLang = cursor.getString(_cursorIndexOfLang);
                                    _tmpPlayer.setLang(_tmpLang);
                                    final boolean _tmpSelected;
                                    final int _tmp_1;
                                    _tmp_1 = cursor.getInt(_cursorIndexOfSelected);
                                    _tmpSelected = _tmp_1 != 0;
                                    _tmpPlayer.setSelected(_tmpSelected);
                                    final ArrayList<Game> _tmpGames;
                                    final String _tmp_2;
                                    _tmp_2 = cursor.getString(_cursorIndexOfGames);
                                    _tmpGames = JsonConverters.parseGameList(_tmp_2);
                                    _tmpPlayer.setGames(_tmpGames);
                                }
                                final Player _tmpGuest;
                                // Same all-null rule for the guest as in the other reader.
                                if (cursor.isNull(_cursorIndexOfId_2) && cursor.isNull(_cursorIndexOfAccessToken_1) && cursor.isNull(_cursorIndexOfIsCaptain_1) && cursor.isNull(_cursorIndexOfPhoneNumber_1) && cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfUsername_1) && cursor.isNull(_cursorIndexOfAvatar_1) && cursor.isNull(_cursorIndexOfGameStatus_1) && cursor.isNull(_cursorIndexOfGameStatusStr_1) && cursor.isNull(_cursorIndexOfUpdatedAt_2) && cursor.isNull(_cursorIndexOfLang_1) && cursor.isNull(_cursorIndexOfSelected_1) && cursor.isNull(_cursorIndexOfGames_1)) {
                                    _tmpGuest = null;
                                } else {
                                    final String _tmpPhone_number_1;
                                    _tmpPhone_number_1 = cursor.getString(_cursorIndexOfPhoneNumber_1);
                                    final String _tmpName_1;
                                    _tmpName_1 = cursor.getString(_cursorIndexOfName_1);
                                    final String _tmpUsername_1;
                                    _tmpUsername_1 = cursor.getString(_cursorIndexOfUsername_1);
                                    final String _tmpAvatar_1;
                                    _tmpAvatar_1 = cursor.getString(_cursorIndexOfAvatar_1);
                                    _tmpGuest = new Player(_tmpPhone_number_1, _tmpUsername_1, _tmpName_1, _tmpAvatar_1);
                                    final String _tmpId_2;
                                    _tmpId_2 = cursor.getString(_cursorIndexOfId_2);
                                    _tmpGuest.setId(_tmpId_2);
                                    final String _tmpAccess_token_1;
                                    _tmpAccess_token_1 = cursor.getString(_cursorIndexOfAccessToken_1);
                                    _tmpGuest.setAccess_token(_tmpAccess_token_1);
                                    final boolean _tmpIs_captain_1;
                                    final int _tmp_3;
                                    _tmp_3 = cursor.getInt(_cursorIndexOfIsCaptain_1);
                                    // The guest's flags use the same nonzero-is-true decoding as
                                    // the player's flags above.
                                    _tmpIs_captain_1 = _tmp_3 != 0;
                                    _tmpGuest.setIs_captain(_tmpIs_captain_1);
                                    final String _tmpGame_status_1;
                                    _tmpGame_status_1 = cursor.getString(_cursorIndexOfGameStatus_1);
                                    _tmpGuest.setGame_status(_tmpGame_status_1);
                                    final String _tmpGame_status_str_1;
                                    _tmpGame_status_str_1 = cursor.getString(_cursorIndexOfGameStatusStr_1);
                                    _tmpGuest.setGame_status_str(_tmpGame_status_str_1);
                                    final String _tmpUpdated_at_2;
                                    _tmpUpdated_at_2 = cursor.getString(_cursorIndexOfUpdatedAt_2);
                                    _tmpGuest.setUpdated_at(_tmpUpdated_at_2);
                                    final String _tmpLang_1;
                                    _tmpLang_1 = cursor.getString(_cursorIndexOfLang_1);
                                    _tmpGuest.setLang(_tmpLang_1);
                                    final boolean _tmpSelected_1;
                                    final int _tmp_4;
                                    _tmp_4 = cursor.getInt(_cursorIndexOfSelected_1);
                                    _tmpSelected_1 = _tmp_4 != 0;
                                    _tmpGuest.setSelected(_tmpSelected_1);
                                    final ArrayList<Game> _tmpGames_1;
                                    final String _tmp_5;
                                    _tmp_5 = cursor.getString(_cursorIndexOfGames_1);
                                    _tmpGames_1 = JsonConverters.parseGameList(_tmp_5);
                                    _tmpGuest.setGames(_tmpGames_1);
                                }
                                // Same argument order as in the other reader. Keep the two in
                                // step.
                                _tmpData = new NotificationData(_tmpGame, _tmpPlayer, _tmpGuest, _tmpGroup, _tmpPost, _tmpReply, _tmpRsvp_status);
                            }
                            // The resulting objects have the same shape as those from
                            // getAllNotifications, so callers can treat items from the two
                            // factories alike.
                            _item = new Notification(_tmpId, _tmpType, _tmpNotifiable_type, _tmpNotifiable_id, _tmpRead_at, _tmpCreated_at, _tmpUpdated_at, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns LiveData rather than a number. The count is computed in call() while the LiveData is
     * observed and again after each change to the notification table, not when this method is
     * called.
     */
    @Override
    public LiveData<Integer> countUnread() {
        // count(*) with no GROUP BY always yields exactly one non-null row. Both null branches
        // below are therefore only fallbacks for this SQL.
        final String _sql = "SELECT count(*) FROM notification WHERE read_at IS NULL";
        // This one statement is run by every call() for the life of the LiveData and is released
        // only in finalize below.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The array names the table this query depends on. It must list every table the SQL reads.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<Integer>() {
            // Each refresh of the LiveData runs call() on Room's query executor rather than on the
            // caller's thread.
            @Override
            public Integer call() throws Exception {
                // A new cursor is opened on each call of call() and closed in finally, even if
                // reading throws.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // Column 0 is the only column, the count itself.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            final int _tmp;
                            // Example: with five rows of which two have read_at set, the single
                            // row holds 3 and the LiveData receives 3.
                            _tmp = _cursor.getInt(0);
                            _result = _tmp;
                        }
                    } else {
                        _result = null;
                    }
                    // Whatever is returned here, including a null from the fallback branches, is
                    // the value observers receive. A null arrives as null, not as 0.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // This runs only when the Callable is garbage collected, which Java does not
                // schedule at a fixed time and may never do.
                _statement.release();
            }
        });
    }

    /**
     * Runs the parent's replaceAll inside one transaction. Any transactions opened during it nest
     * inside this one, and nothing commits until the outer endTransaction after success is marked.
     * If the parent throws, the success mark is skipped and all of its changes roll back.
     */
    @Override
    public void replaceAll(final List<Notification> notifications) {
        this.database.beginTransaction();
        try {
            super.replaceAll(notifications);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
