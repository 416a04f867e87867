/*
 * Stores chat messages (Item objects) in the SQLite table CHAT_TABLE through Room and returns them
 * as plain lists, single items, LiveData streams and paged data sources. Writes go either through
 * one of three entity adapters or through a set of shared single-purpose UPDATE and DELETE
 * statements, and each write runs in its own transaction on the calling thread. Reads bind their
 * arguments into a pooled query, walk the cursor and rebuild each Item field by field. They use
 * the same converter instances the adapters used to flatten enum-like and structured fields into
 * integers and strings. Most reads skip rows whose is_deleted flag is set.
 */
package com.app.Immerch.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.Immerch.db.converter.CallStateConverter;
import com.app.Immerch.db.converter.ContactConverter;
import com.app.Immerch.db.converter.GroupConverter;
import com.app.Immerch.db.converter.GroupTypeConverter;
import com.app.Immerch.db.converter.MediaConverter;
import com.app.Immerch.db.converter.MediaTypeConverter;
import com.app.Immerch.db.converter.MessageStateConverter;
import com.app.Immerch.db.converter.StatusMapConverter;
import com.app.Immerch.model.xmpp.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements each ChatDao method against the one RoomDatabase passed to the constructor. Every
 * field is final and set once, so the object adds no locking of its own; thread behaviour comes
 * from Room. A shared statement hands out a second compiled copy when its cached one is busy, and
 * each pooled query is taken and returned per call. The string-keyed delete and clear only set
 * is_deleted, so those rows stay in the table until clearTable or delete(Item) removes them
 * physically.
 */
public final class ChatDao_Impl implements ChatDao {
    /**
     * The converters are used in both directions: the write adapters call getValue to flatten a
     * field, and every row reader calls setValue to rebuild it. callState and callStateAck both go
     * through this one instance, so the two columns hold numbers from the same mapping.
     */
    private final CallStateConverter __callStateConverter;
    private final ContactConverter __contactConverter;
    /**
     * The database that all adapters, shared statements and pooled queries run against. It also
     * supplies the transaction calls that wrap each write and the invalidation tracker behind
     * every LiveData returned here.
     */
    private final RoomDatabase __db;
    /**
     * Removes the row whose message_id equals the item's message_id; no other field of the passed
     * Item takes part. Only delete(Item) uses it, and unlike delete(String) it removes the row
     * instead of flagging it.
     */
    private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;
    /**
     * Writes all 29 columns of an Item with INSERT OR REPLACE; only insert uses it, and it returns
     * the new row id.
     */
    private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;
    private final MediaConverter __mediaConverter;
    private final MediaTypeConverter __mediaTypeConverter;
    private final MessageStateConverter __messageStateConverter;
    /**
     * Each shared statement compiles one fixed UPDATE or DELETE the first time it is acquired and
     * is reused on later calls. Every acquire must be matched by a release, or later callers stop
     * getting the cached copy and compile a new one each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfClearTable;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCallState;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCallStateAcknowledgment;
    /**
     * Backs the three-argument updateChatStateVisibility: changes one message, and only while that
     * message is in the given state.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatStateVisibility;
    /**
     * The _1 statement backs the two-argument overload, which has no message id and so touches
     * every row in the given state.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatStateVisibility_1;
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageState;
    private final SharedSQLiteStatement __preparedStmtOfUpdateName;
    /**
     * Backs updateReadAcknowledgment(String, boolean), which targets a single message id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAcknowledgment;
    /**
     * Backs the three-argument updateReadAcknowledgment, which targets a room and sender pair
     * instead of one message.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAcknowledgment_1;
    /**
     * Rewrites every column of a stored row found by message_id; only update uses it.
     */
    private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;
    /**
     * These two are set where they are declared rather than in the constructor. Either place
     * works, because the adapters read these fields only when they bind a row, and binding can
     * only happen after construction has finished.
     */
    private final GroupConverter __groupConverter = new GroupConverter();
    private final GroupTypeConverter __groupTypeConverter = new GroupTypeConverter();

    /**
     * Builds the converters, the three entity adapters and the shared statements against the given
     * database. No SQL runs here: each adapter and statement compiles its query the first time it
     * is acquired. The anonymous adapters reach the converters through ChatDao_Impl.this when they
     * bind, so they always use this instance's converters.
     */
    public ChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__mediaTypeConverter = new MediaTypeConverter();
        this.__callStateConverter = new CallStateConverter();
        this.__messageStateConverter = new MessageStateConverter();
        this.__contactConverter = new ContactConverter();
        this.__mediaConverter = new MediaConverter();
        // Insertion adapter. createQuery supplies the column list and bind fills positions 1 to 29
        // in exactly that order, so adding, removing or moving a column means changing both
        // together and the update adapter's list as well.
        this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a uniqueness conflict into delete-then-insert. A row that
                // collides with a stored key therefore overwrites the old row instead of making
                // the insert throw.
                return "INSERT OR REPLACE INTO `CHAT_TABLE` (`message_id`,`room_id`,`message`,`time`,`end_time`,`type`,`mediaType`,`callState`,`callStateAck`,`messageState`,`states`,`sender_id`,`sender_name`,`sender_username`,`sender_profile_picture`,`sender_thumb_picture`,`sender_fcm_token`,`group`,`contact`,`extra`,`forward`,`reply`,`media`,`expiry_time`,`one_shot`,`expired`,`isVisibleMessageState`,`readAcknowledge`,`is_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Item value) {
                // A nullable string is bound as SQL NULL when absent, because bindString does not
                // accept null. Every reference-typed column below repeats this test.
                if (value.getMessage_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMessage_id());
                }
                if (value.getRoom_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRoom_id());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMessage());
                }
                // time and end_time are primitive longs and are bound directly. time is the sort
                // key for each ordered read and for the last-message queries.
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getEnd_time());
                // The enum-like fields type, mediaType, callState, callStateAck and messageState
                // are flattened to numbers by their converters. They are always bound as integers
                // and are never stored as NULL by this adapter.
                stmt.bindLong(6, ChatDao_Impl.this.__groupTypeConverter.getValue(value.getType()));
                stmt.bindLong(7, ChatDao_Impl.this.__mediaTypeConverter.getValue(value.getMediaType()));
                stmt.bindLong(8, ChatDao_Impl.this.__callStateConverter.getValue(value.getCallState()));
                // callStateAck reuses the call-state converter, so an acknowledged state is stored
                // with the same numbering as callState itself.
                stmt.bindLong(9, ChatDao_Impl.this.__callStateConverter.getValue(value.getCallStateAck()));
                // The number stored here is what updateMessageState compares with <=, so the
                // converter's numbering decides which state counts as later.
                stmt.bindLong(10, ChatDao_Impl.this.__messageStateConverter.getValue(value.getMessageState()));
                // StatusMapConverter is called statically, unlike the other converters, which are
                // instance fields. A null result is stored as NULL, and every reader passes the
                // column back through the static setValue.
                String _tmp = StatusMapConverter.getValue(value.getStates());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                if (value.getSender_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSender_id());
                }
                if (value.getSender_name() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSender_name());
                }
                if (value.getSender_username() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSender_username());
                }
                if (value.getSender_profile_picture() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSender_profile_picture());
                }
                if (value.getSender_thumb_picture() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSender_thumb_picture());
                }
                if (value.getSender_fcm_token() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSender_fcm_token());
                }
                // group, contact and media are structured values flattened to strings by their
                // converters. A null string is stored as NULL, and the readers hand that null back
                // to the same converter's setValue.
                String _tmp_1 = ChatDao_Impl.this.__groupConverter.getValue(value.getGroup());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                String _tmp_2 = ChatDao_Impl.this.__contactConverter.getValue(value.getContact());
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getExtra());
                }
                if (value.getForward() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getForward());
                }
                if (value.getReply() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getReply());
                }
                String _tmp_3 = ChatDao_Impl.this.__mediaConverter.getValue(value.getMedia());
                if (_tmp_3 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_3);
                }
                // expiry_time is a primitive long and is bound as is.
                stmt.bindLong(24, value.getExpiry_time());
                // The five flags one_shot, expired, isVisibleMessageState, readAcknowledge and
                // is_deleted are stored as 1 or 0. Every reader turns any non-zero value back into
                // true.
                stmt.bindLong(25, value.isOne_shot() ? 1L : 0L);
                stmt.bindLong(26, value.isExpired() ? 1L : 0L);
                stmt.bindLong(27, value.isVisibleMessageState() ? 1L : 0L);
                stmt.bindLong(28, value.isReadAcknowledge() ? 1L : 0L);
                stmt.bindLong(29, value.isIs_deleted() ? 1L : 0L);
            }
        };
        // Deletion adapter; it binds only the message id. A null id binds NULL, and since = NULL
        // is never true in SQL, such a call deletes nothing.
        this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CHAT_TABLE` WHERE `message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Item value) {
                if (value.getMessage_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMessage_id());
                }
            }
        };
        // Update adapter: the same 29 bindings as the insertion adapter, plus the key again at
        // position 30 for the WHERE clause.
        this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement with an exception. The
                // call runs inside update's transaction, so the failed change is rolled back. When
                // no row has the item's message_id, nothing changes and no row is created, which
                // is the difference from insert.
                return "UPDATE OR ABORT `CHAT_TABLE` SET `message_id` = ?,`room_id` = ?,`message` = ?,`time` = ?,`end_time` = ?,`type` = ?,`mediaType` = ?,`callState` = ?,`callStateAck` = ?,`messageState` = ?,`states` = ?,`sender_id` = ?,`sender_name` = ?,`sender_username` = ?,`sender_profile_picture` = ?,`sender_thumb_picture` = ?,`sender_fcm_token` = ?,`group` = ?,`contact` = ?,`extra` = ?,`forward` = ?,`reply` = ?,`media` = ?,`expiry_time` = ?,`one_shot` = ?,`expired` = ?,`isVisibleMessageState` = ?,`readAcknowledge` = ?,`is_deleted` = ? WHERE `message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Item value) {
                // Positions 1 to 29 use the same null tests and converter calls as the insertion
                // adapter, so a row written by update reads back the same way as one written by
                // insert.
                if (value.getMessage_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMessage_id());
                }
                if (value.getRoom_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRoom_id());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMessage());
                }
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getEnd_time());
                stmt.bindLong(6, ChatDao_Impl.this.__groupTypeConverter.getValue(value.getType()));
                stmt.bindLong(7, ChatDao_Impl.this.__mediaTypeConverter.getValue(value.getMediaType()));
                stmt.bindLong(8, ChatDao_Impl.this.__callStateConverter.getValue(value.getCallState()));
                stmt.bindLong(9, ChatDao_Impl.this.__callStateConverter.getValue(value.getCallStateAck()));
                stmt.bindLong(10, ChatDao_Impl.this.__messageStateConverter.getValue(value.getMessageState()));
                String _tmp = StatusMapConverter.getValue(value.getStates());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                if (value.getSender_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSender_id());
                }
                if (value.getSender_name() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSender_name());
                }
                if (value.getSender_username() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSender_username());
                }
                if (value.getSender_profile_picture() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSender_profile_picture());
                }
                if (value.getSender_thumb_picture() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSender_thumb_picture());
                }
                if (value.getSender_fcm_token() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSender_fcm_token());
                }
                String _tmp_1 = ChatDao_Impl.this.__groupConverter.getValue(value.getGroup());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                String _tmp_2 = ChatDao_Impl.this.__contactConverter.getValue(value.getContact());
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getExtra());
                }
                if (value.getForward() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getForward());
                }
                if (value.getReply() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getReply());
                }
                String _tmp_3 = ChatDao_Impl.this.__mediaConverter.getValue(value.getMedia());
                if (_tmp_3 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_3);
                }
                stmt.bindLong(24, value.getExpiry_time());
                stmt.bindLong(25, value.isOne_shot() ? 1L : 0L);
                stmt.bindLong(26, value.isExpired() ? 1L : 0L);
                stmt.bindLong(27, value.isVisibleMessageState() ? 1L : 0L);
                stmt.bindLong(28, value.isReadAcknowledge() ? 1L : 0L);
                stmt.bindLong(29, value.isIs_deleted() ? 1L : 0L);
                // Position 30 repeats the message_id bound at position 1, so the SET can never
                // move a row to another key; the row changed is always the one already stored
                // under the item's id.
                if (value.getMessage_id() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getMessage_id());
                }
            }
        };
        // Lets a message's state move forward only. The same number fills both the SET value and
        // the upper bound in the WHERE, so a row already past that number is left alone.
        this.__preparedStmtOfUpdateMessageState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET messageState=? WHERE message_id=? AND messageState<=?";
            }
        };
        // Sets the visibility flag for one message id, and only while that message's messageState
        // equals the bound state.
        this.__preparedStmtOfUpdateChatStateVisibility = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET isVisibleMessageState =? WHERE message_id=? AND messageState=?";
            }
        };
        // Sets the visibility flag on every row currently in the bound state, across all rooms and
        // senders.
        this.__preparedStmtOfUpdateChatStateVisibility_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET isVisibleMessageState =? WHERE messageState=?";
            }
        };
        // Sets readAcknowledge for one message id.
        this.__preparedStmtOfUpdateReadAcknowledgment = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET readAcknowledge =? WHERE message_id=?";
            }
        };
        // Sets readAcknowledge on every row in one room sent by one sender. Other senders' rows in
        // the same room are left as they are.
        this.__preparedStmtOfUpdateReadAcknowledgment_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET readAcknowledge =? WHERE room_id=? AND sender_id=?";
            }
        };
        // Rewrites the cached username and profile picture on every row from one sender, so
        // messages stored earlier carry that sender's latest values. sender_name and
        // sender_thumb_picture are not part of this statement.
        this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET sender_username =?, sender_profile_picture=? WHERE sender_id=?";
            }
        };
        // Overwrites callState for one message, with no ordering check, unlike the messageState
        // statement.
        this.__preparedStmtOfUpdateCallState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET callState =? WHERE message_id=?";
            }
        };
        // Overwrites callStateAck for one message, again with no ordering check.
        this.__preparedStmtOfUpdateCallStateAcknowledgment = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET callStateAck=? WHERE message_id=?";
            }
        };
        // Soft delete: the row stays, but is_deleted = 1 hides it from every read that filters on
        // is_deleted = 0.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET is_deleted = 1 WHERE message_id=?";
            }
        };
        // Soft-deletes every message of one room in one statement.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE CHAT_TABLE SET is_deleted = 1 WHERE room_id=?";
            }
        };
        // Removes every row from the table, soft-deleted or not. It is the only write here that
        // physically deletes rows in bulk.
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM CHAT_TABLE";
            }
        };
    }

    /**
     * Inserts or replaces one row and returns its SQLite row id boxed as a Long. The assert
     * rejects calls made from a coroutine context that inherited a suspending Room transaction
     * this thread does not hold. The insert then runs in its own transaction, which commits only
     * if setTransactionSuccessful is reached. If the caller already holds a transaction, this one
     * nests inside it and its change becomes permanent only when the outer one commits.
     */
    @Override
    public Long insert(Item item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insertAndReturnId acquires the adapter's shared statement, binds the item, executes
            // it and releases the statement again, returning the row id SQLite reports for the
            // write.
            long _result = this.__insertionAdapterOfItem.insertAndReturnId(item);
            // Reached only when the insert did not throw; without this call endTransaction would
            // roll the insert back.
            this.__db.setTransactionSuccessful();
            return Long.valueOf(_result);
        } finally {
            // endTransaction runs in finally on both paths. After a failure it rolls back, and the
            // exception still propagates to the caller.
            this.__db.endTransaction();
        }
    }

    /**
     * Physically deletes the row with the item's message_id, in its own transaction. The adapter's
     * affected-row count is dropped, so the caller cannot tell whether a row existed.
     * delete(String) below only flags the row instead.
     */
    @Override
    public void delete(Item item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the id, runs the DELETE and releases the adapter's statement; an
            // exception skips setTransactionSuccessful, so the transaction rolls back.
            this.__deletionAdapterOfItem.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Overwrites the stored row that has the item's message_id with every field of the item, in
     * its own transaction. If no row matches, nothing happens, and because handle's count is
     * dropped the caller is not told.
     */
    @Override
    public void update(Item item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The UPDATE binds 30 values: the 29 columns, then the key for the WHERE.
            this.__updateAdapterOfItem.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed. The WHERE passes a row only if its stored state number
     * is at most the new one. Example with one row stored at state 3: calling with 2 leaves it at
     * 3 and returns 0, because 3 <= 2 is false; calling with 4 stores 4 and returns 1; calling
     * with 3 returns 1 even though nothing changes. A null id returns 0.
     */
    @Override
    public int updateMessageState(int messageState, String messageId) {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands back the cached compiled statement, or a fresh one if another caller is
        // still using the cached copy. All arguments are bound before the transaction opens.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageState.acquire();
        _stmt.bindLong(1, messageState);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        // The third placeholder gets the same state as the first. It is the WHERE upper bound that
        // stops a lower state from overwriting a higher one already stored.
        _stmt.bindLong(3, messageState);
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows the UPDATE changed, and that count becomes
            // the method's result.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // release runs in finally after endTransaction, so even a failed update leaves the
            // shared statement free for the next caller.
            this.__preparedStmtOfUpdateMessageState.release(_stmt);
        }
    }

    /**
     * Sets isVisibleMessageState for one message, but only while its stored messageState equals
     * the given state. If the state has moved on, nothing changes, and the caller is not told
     * because the row count is ignored. Values are bound in SQL order (flag, id, state), not in
     * parameter order.
     */
    @Override
    public void updateChatStateVisibility(String messageId, boolean isVisible, int messageState) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateChatStateVisibility.acquire();
        _stmt.bindLong(1, isVisible ? 1L : 0L);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        _stmt.bindLong(3, messageState);
        this.__db.beginTransaction();
        try {
            // The changed-row count is discarded; callers needing to know whether the state
            // matched must read the row themselves.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateChatStateVisibility.release(_stmt);
        }
    }

    /**
     * Same flag change applied to every row in the given state, in any room and from any sender.
     * Example: isVisible false with state number s clears the flag on all rows whose messageState
     * is s and leaves rows in other states untouched.
     */
    @Override
    public void updateChatStateVisibility(boolean isVisible, int messageState) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateChatStateVisibility_1.acquire();
        // The flag is bound as 1 or 0, the same encoding the adapters use for the column.
        _stmt.bindLong(1, isVisible ? 1L : 0L);
        _stmt.bindLong(2, messageState);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateChatStateVisibility_1.release(_stmt);
        }
    }

    /**
     * Sets readAcknowledge on one message id, in its own transaction. A null id binds NULL and
     * matches no row, so nothing changes.
     */
    @Override
    public void updateReadAcknowledgment(String messageId, boolean readAcknowledge) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadAcknowledgment.acquire();
        _stmt.bindLong(1, readAcknowledge ? 1L : 0L);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateReadAcknowledgment.release(_stmt);
        }
    }

    /**
     * Sets readAcknowledge on every row in roomId sent by senderId. A null for either argument
     * matches nothing, because = NULL is never true in SQL.
     */
    @Override
    public void updateReadAcknowledgment(String roomId, boolean readAcknowledge, String senderId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadAcknowledgment_1.acquire();
        _stmt.bindLong(1, readAcknowledge ? 1L : 0L);
        if (roomId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, roomId);
        }
        if (senderId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, senderId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateReadAcknowledgment_1.release(_stmt);
        }
    }

    /**
     * Copies a sender's new details onto all of that sender's stored messages. name goes to
     * sender_username and profilePath to sender_profile_picture. Values are bound in SQL order
     * (name, path, id), which is the reverse of the parameter order, so a swap of arguments at a
     * call site writes the wrong columns.
     */
    @Override
    public void updateName(String senderID, String profilePath, String name) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateName.acquire();
        // A null name or path stores NULL in that column for every matched row rather than leaving
        // the old value.
        if (name == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, name);
        }
        if (profilePath == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, profilePath);
        }
        if (senderID == null) {
            _stmt.bindNull(3);
        } else {
            // A null senderID binds NULL, which matches no row, so nothing is renamed.
            _stmt.bindString(3, senderID);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateName.release(_stmt);
        }
    }

    /**
     * Overwrites callState for one message with the given number, whatever it was before; unlike
     * updateMessageState, there is no forward-only check.
     */
    @Override
    public void updateCallState(String messageId, int callState) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCallState.acquire();
        _stmt.bindLong(1, callState);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateCallState.release(_stmt);
        }
    }

    /**
     * Same as updateCallState but for callStateAck. Here the parameters come state first, then id,
     * the reverse of updateCallState's order.
     */
    @Override
    public void updateCallStateAcknowledgment(int callStateAck, String messageId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCallStateAcknowledgment.acquire();
        _stmt.bindLong(1, callStateAck);
        if (messageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateCallStateAcknowledgment.release(_stmt);
        }
    }

    /**
     * Soft-deletes one message by id. The row remains, so isExist still counts it and getAllChats
     * still lists it, while getCount, getMessage and getItem no longer see it. It overloads
     * delete(Item), which removes the row instead.
     */
    @Override
    public void delete(String messageId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        if (messageId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, messageId);
        }
        this.__db.beginTransaction();
        try {
            // Any active LiveData or paged source over CHAT_TABLE is invalidated by this write
            // even though no row is removed, so those readers requery and drop the message.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Soft-deletes all messages of a room. The room's lists, paged sources and last-message
     * queries then come back empty or null, while getAllChats still returns those rows with
     * is_deleted true.
     */
    @Override
    public void clear(String roomId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        if (roomId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, roomId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Deletes every row in the table, soft-deleted or not, in one statement and one transaction.
     * Room's invalidation then makes each active LiveData and paged source here run its query
     * again and see the empty table.
     */
    @Override
    public void clearTable() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearTable.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearTable.release(_stmt);
        }
    }

    /**
     * Streams every row in the table, including soft-deleted ones, because the SQL has no
     * is_deleted filter. It has no ORDER BY either, so order is whatever SQLite yields. The
     * LiveData runs the callable on Room's background executor when it becomes active and again
     * after each change to CHAT_TABLE made through this database.
     */
    @Override
    public LiveData<List<Item>> getAllChats() {
        // The pooled query takes zero arguments. It must outlive a single run because the LiveData
        // reruns it, so it is released in finalize below rather than right after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE", 0);
        // false means the callable does not run inside a transaction; CHAT_TABLE is the only table
        // whose changes trigger a rerun.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"CHAT_TABLE"}, false, new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {
                // The callable may run many times. Each run opens a new cursor from the same bound
                // query and closes it in finally, without touching the query itself.
                Cursor _cursor = DBUtil.query(ChatDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run. getColumnIndexOrThrow
                    // throws if a column is missing instead of quietly reading the wrong one.
                    int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                    int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                    int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                    int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                    int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                    int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                    int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                    int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                    int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                    int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                    int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                    int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                    // The list is sized from the cursor's row count up front. An empty table gives
                    // an empty list, never null.
                    List<Item> _result = new ArrayList<>(_cursor.getCount());
                    // Each row becomes a new Item. String columns come back null where NULL was
                    // stored, and numbers are read straight into primitives.
                    while (_cursor.moveToNext()) {
                        Item _item = new Item();
                        _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                        _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                        // Integer columns go back through the same converters the adapters used
                        // for writing, so each enum-like field round-trips through one mapping.
                        int _tmp = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                        _item.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                        int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                        _item.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                        int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                        _item.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                        int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                        _item.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                        // states is read as a string and rebuilt by the static StatusMapConverter;
                        // a NULL column reaches it as null.
                        _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                        _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                        _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                        _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                        _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                        _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                        _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                        // group, contact and media are read as strings and rebuilt by their
                        // converters, mirroring the getValue calls in bind.
                        String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                        _item.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                        String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                        _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                        _item.setForward(_cursor.getString(_cursorIndexOfForward));
                        _item.setReply(_cursor.getString(_cursorIndexOfReply));
                        String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                        _item.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                        _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                        // isDeleted starts false and becomes true only for a non-zero column
                        // value, the same rule as the other flags. This query keeps soft-deleted
                        // rows, so it can really be true here.
                        boolean isDeleted = false;
                        _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                        _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                        _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                        _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                        if (_cursor.getInt(_cursorIndexOfIsDeleted) != 0) {
                            isDeleted = true;
                        }
                        _item.setIs_deleted(isDeleted);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor must be closed on every run, including failed ones, because the
                    // query stays alive for the next run.
                    _cursor.close();
                }
            }

            // finalize returns the pooled query once the callable is garbage-collected, which
            // happens only after nothing refers to the LiveData. Until then, each call to
            // getAllChats keeps one pooled query checked out.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams one non-deleted message by id, or null when no such row exists or it has been
     * soft-deleted. Invalidation works per table, so the value is recomputed and emitted after any
     * change to CHAT_TABLE, even one to another row.
     */
    @Override
    public LiveData<Item> getItem(String messageId) {
        // One argument, the message id; is_deleted = 0 hides soft-deleted rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE message_id=? AND is_deleted = 0", 1);
        // The id is bound once, when the LiveData is built, and cannot change afterwards;
        // observing another id needs another call.
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        // The callable rebuilds a new Item on each run, so observers receive a new object after
        // every table change rather than a changed old one.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"CHAT_TABLE"}, false, new Callable<Item>() {
            @Override
            public Item call() throws Exception {
                boolean expired;
                Item _result;
                Cursor _cursor = DBUtil.query(ChatDao_Impl.this.__db, _statement, false, null);
                try {
                    // Same name-based index lookup as the list readers; a missing column throws
                    // before any row is read.
                    int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                    int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                    int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                    int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                    int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                    int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                    int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                    int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                    int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                    int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                    int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                    int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                    // Only the first row is read. If several rows shared the id, the rest would be
                    // skipped.
                    if (_cursor.moveToFirst()) {
                        _result = new Item();
                        _result.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                        _result.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _result.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                        int _tmp = _cursor.getInt(_cursorIndexOfType);
                        _result.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                        _result.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                        int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                        _result.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                        int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                        _result.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                        int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                        _result.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                        // A NULL states column is handed to StatusMapConverter.setValue as null.
                        _result.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                        _result.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                        _result.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                        _result.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                        _result.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                        _result.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                        _result.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                        String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                        _result.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                        String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                        _result.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                        _result.setExtra(_cursor.getString(_cursorIndexOfExtra));
                        _result.setForward(_cursor.getString(_cursorIndexOfForward));
                        _result.setReply(_cursor.getString(_cursorIndexOfReply));
                        String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                        _result.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                        _result.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                        _result.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                        // expired is set through an if/else into a local declared at the top. This
                        // gives the same result as the != 0 test used for the other flags.
                        if (_cursor.getInt(_cursorIndexOfExpired) != 0) {
                            expired = true;
                        } else {
                            expired = false;
                        }
                        _result.setExpired(expired);
                        _result.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                        _result.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                        // is_deleted always reads false here, since the WHERE keeps only rows
                        // whose flag is 0.
                        _result.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                    } else {
                        // No matching row yields null, which the LiveData passes on to its
                        // observers.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query with the id bound to it once the callable is collected, as
            // in getAllChats.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Synchronous version of getItem: runs the same query once on the calling thread and returns
     * the Item, or null when the id is absent or soft-deleted. The cursor and the pooled query are
     * both released in finally, so nothing outlives the call.
     */
    @Override
    public Item getMessage(String messageId) {
        boolean expired;
        Item _result;
        // The query is taken from Room's pool with one argument slot, which must match the single
        // placeholder in the SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE message_id=? AND is_deleted = 0", 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        // The check comes after binding but before any database access. Room's query path also
        // refuses to run on the main thread unless the database was built to allow it.
        this.__db.assertNotSuspendingTransaction();
        // false asks for no in-memory copy of the cursor; null passes no cancellation signal, so
        // the query cannot be cancelled from outside.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // moveToFirst fails on an empty result, which leads to the null return in the else
            // branch.
            if (_cursor.moveToFirst()) {
                _result = new Item();
                _result.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _result.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _result.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _result.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _result.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _result.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _result.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                // States are rebuilt from their stored string exactly as in the LiveData readers.
                _result.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _result.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _result.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _result.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _result.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _result.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _result.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _result.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _result.setContact(this.__contactConverter.setValue(_tmp_6));
                _result.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _result.setForward(_cursor.getString(_cursorIndexOfForward));
                _result.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _result.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _result.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                // isDeleted becomes true only for a non-zero flag, which the WHERE already
                // excludes, so the returned Item always reports is_deleted false.
                boolean isDeleted = false;
                _result.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                if (_cursor.getInt(_cursorIndexOfExpired) != 0) {
                    expired = true;
                } else {
                    expired = false;
                }
                _result.setExpired(expired);
                _result.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _result.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                if (_cursor.getInt(_cursorIndexOfIsDeleted) != 0) {
                    isDeleted = true;
                }
                _result.setIs_deleted(isDeleted);
            } else {
                // Absent, null or soft-deleted ids all end here with null.
                _result = null;
            }
            return _result;
        } finally {
            // Unlike the LiveData readers, the query is released right after its single run.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Streams all non-deleted messages of one room. The SQL has no ORDER BY, so list order is not
     * defined by the query; getSortedChats is the time-ordered version of the same rows.
     */
    @Override
    public LiveData<List<Item>> getChats(String Room_id) {
        // A null room id binds NULL, and room_id = NULL never matches, so the LiveData emits empty
        // lists.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0", 1);
        if (Room_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, Room_id);
        }
        // A write to any room invalidates this stream, because tracking is per table, not per
        // room.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"CHAT_TABLE"}, false, new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {
                Cursor _cursor = DBUtil.query(ChatDao_Impl.this.__db, _statement, false, null);
                try {
                    // Index lookup and row mapping are the same as in getAllChats; only the WHERE
                    // differs.
                    int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                    int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                    int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                    int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                    int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                    int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                    int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                    int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                    int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                    int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                    int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                    int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                    // An unknown room gives an empty list rather than null.
                    List<Item> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Item _item = new Item();
                        _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                        _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                        int _tmp = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                        _item.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                        int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                        _item.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                        int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                        _item.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                        int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                        _item.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                        _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                        _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                        _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                        _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                        _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                        _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                        _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                        String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                        _item.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                        String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                        _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                        _item.setForward(_cursor.getString(_cursorIndexOfForward));
                        _item.setReply(_cursor.getString(_cursorIndexOfReply));
                        String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                        _item.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                        _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                        // isDeleted stays false for every row here, because the WHERE already
                        // drops flagged rows.
                        boolean isDeleted = false;
                        _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                        _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                        _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                        _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                        if (_cursor.getInt(_cursorIndexOfIsDeleted) != 0) {
                            isDeleted = true;
                        }
                        _item.setIs_deleted(isDeleted);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound room query lives until the callable is collected and is then returned to
            // the pool.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a paging factory over one room's non-deleted messages, oldest first. Each page is
     * loaded by LimitOffsetDataSource, which wraps this query in LIMIT and OFFSET and runs a COUNT
     * of it to size the list. The factory holds the bound query, so one factory always pages the
     * same room.
     */
    @Override
    public DataSource.Factory<Integer,Item> getPagedChat(String Room_id) {
        // Offset paging depends on this ORDER BY for a repeatable order across page loads; rows
        // with equal time have no defined order between them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0 ORDER BY time ASC", 1);
        if (Room_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, Room_id);
        }
        // create is called for each new data source, including after an invalidation. Every source
        // made by this factory shares the one bound statement.
        return new DataSource.Factory<Integer, Item>() {
            @Override
            public LimitOffsetDataSource<Item> create() {
                // false means page loads do not run in a transaction. CHAT_TABLE is watched, and a
                // change to it invalidates the current source so the pager asks the factory for a
                // new one.
                return new LimitOffsetDataSource<Item>(ChatDao_Impl.this.__db, _statement, false, new String[]{"CHAT_TABLE"}) {
                    @Override
                    protected List<Item> convertRows(Cursor _cursor) {
                        int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                        int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                        int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                        int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                        int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                        int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                        int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                        int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                        int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                        int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                        int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                        int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                        int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                        int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                        int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                        int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                        int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                        int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                        int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                        int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                        int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                        int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                        int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                        int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                        int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                        int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                        // A page past the end produces an empty list.
                        List<Item> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Item _item = new Item();
                            _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                            _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                            _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                            int _tmp = _cursor.getInt(_cursorIndexOfType);
                            _item.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                            int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                            _item.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                            int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                            _item.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                            int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                            _item.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                            int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                            _item.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                            _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                            _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                            _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                            _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                            _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                            _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                            _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                            String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                            _item.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                            String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                            _item.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                            _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                            _item.setForward(_cursor.getString(_cursorIndexOfForward));
                            _item.setReply(_cursor.getString(_cursorIndexOfReply));
                            String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                            _item.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                            _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                            // Flags are read with the plain != 0 test; is_deleted is always false
                            // here, as the WHERE keeps only unflagged rows.
                            _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                            _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                            _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                            _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                            _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same rows as getChats, ordered by time with the oldest first, delivered as one full list
     * that is rebuilt after each change to CHAT_TABLE. Unlike the paged factories, every emission
     * loads the whole room into memory.
     */
    @Override
    public LiveData<List<Item>> getSortedChats(String room_id) {
        // The same SQL as getPagedChat and getSortedMessages, here run without LIMIT.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0 ORDER BY time ASC", 1);
        if (room_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, room_id);
        }
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"CHAT_TABLE"}, false, new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {
                // Each run reads the room from scratch; no earlier result is reused.
                Cursor _cursor = DBUtil.query(ChatDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                    int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                    int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                    int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                    int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                    int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                    int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                    int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                    int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                    int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                    int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                    int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                    // Rows are appended in cursor order, so the list keeps the ORDER BY time ASC
                    // sequence.
                    List<Item> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Item _item = new Item();
                        _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                        _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                        int _tmp = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                        _item.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                        int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                        _item.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                        int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                        _item.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                        int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                        _item.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                        _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                        _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                        _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                        _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                        _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                        _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                        _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                        String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                        _item.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                        String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                        _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                        _item.setForward(_cursor.getString(_cursorIndexOfForward));
                        _item.setReply(_cursor.getString(_cursorIndexOfReply));
                        String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                        _item.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                        _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                        // isDeleted is computed the same way as in getAllChats but can only be
                        // false here.
                        boolean isDeleted = false;
                        _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                        _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                        _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                        _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                        if (_cursor.getInt(_cursorIndexOfIsDeleted) != 0) {
                            isDeleted = true;
                        }
                        _item.setIs_deleted(isDeleted);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound room query is returned to the pool only when the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Builds a paging factory with the same query and row mapping as getPagedChat, so the two
     * return the same pages for the same room.
     */
    @Override
    public DataSource.Factory<Integer,Item> getSortedMessages(String Room_id) {
        // The room id is bound once, so every data source this factory creates pages the same
        // room.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0 ORDER BY time ASC", 1);
        if (Room_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, Room_id);
        }
        return new DataSource.Factory<Integer, Item>() {
            @Override
            public LimitOffsetDataSource<Item> create() {
                // A new LimitOffsetDataSource per create call, each watching CHAT_TABLE and
                // sharing the bound statement.
                return new LimitOffsetDataSource<Item>(ChatDao_Impl.this.__db, _statement, false, new String[]{"CHAT_TABLE"}) {
                    @Override
                    protected List<Item> convertRows(Cursor _cursor) {
                        // Index lookup is repeated for every page, as in getPagedChat.
                        int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                        int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                        int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                        int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                        int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                        int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                        int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                        int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                        int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                        int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                        int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                        int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                        int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                        int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                        int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                        int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                        int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                        int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                        int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                        int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                        int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                        int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                        int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                        int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                        int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                        int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                        List<Item> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Item _item = new Item();
                            _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                            _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                            _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                            int _tmp = _cursor.getInt(_cursorIndexOfType);
                            _item.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                            int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                            _item.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                            int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                            _item.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                            int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                            _item.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                            int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                            _item.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                            _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                            _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                            _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                            _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                            _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                            _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                            _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                            String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                            _item.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                            String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                            _item.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                            _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                            _item.setForward(_cursor.getString(_cursorIndexOfForward));
                            _item.setReply(_cursor.getString(_cursorIndexOfReply));
                            String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                            _item.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                            _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                            _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                            _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                            _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                            _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                            _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Counts non-deleted rows with this id: 0 when the id is absent or soft-deleted.
     * COUNT(message_id) skips NULL ids, and since message_id = NULL is never true, a null argument
     * always gives 0.
     */
    @Override
    public int getCount(String messageId) {
        // The COUNT query returns a single integer column, so no column index lookup is needed and
        // column 0 is read directly.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE message_id=? AND is_deleted = 0", 1);
        if (messageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, messageId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // A COUNT query returns one row even when nothing matches, so this normally reads that
            // row; the 0 return covers a cursor with no rows.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getCount but without the is_deleted filter, so a soft-deleted message still counts.
     * Example: after delete(id) on one stored message, getCount(id) returns 0 while isExist(id)
     * returns 1; after clearTable both return 0.
     */
    @Override
    public int isExist(String message_id) {
        // Binding follows the same null rule: a null id matches nothing and gives 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE message_id=?", 1);
        if (message_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, message_id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists non-deleted messages from one sender that are in exactly the given state, across all
     * rooms, oldest first, on the caller's thread. Example: state s and sender A returns A's rows
     * whose messageState number equals s, in order of increasing time.
     */
    @Override
    public List<Item> getPendingChats(int messageState, String senderID) {
        // Two placeholders: the state number first, then the sender id, matching the argument
        // count passed to acquire.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE messageState=? AND sender_id=? AND is_deleted = 0 ORDER BY time ASC", 2);
        // The state is bound as a plain int, so callers must pass the same number the
        // message-state converter produces for that state.
        _statement.bindLong(1, messageState);
        if (senderID == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, senderID);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // An empty match returns an empty list; the cursor and the query are released in
            // finally whatever happens.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as the two-argument form but also limited to one room. Bind positions follow the SQL
     * (state, room, sender), not the parameter order (room, state, sender).
     */
    @Override
    public List<Item> getPendingChats(String room_id, int messageState, String senderID) {
        // Three placeholders; a null room or sender matches nothing and returns an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE messageState=? AND room_id=? AND sender_id=? AND is_deleted = 0 ORDER BY time ASC", 3);
        _statement.bindLong(1, messageState);
        if (room_id == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, room_id);
        }
        if (senderID == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, senderID);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // Rows keep the ORDER BY time ASC order as they are appended.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every non-deleted message from a sender in a room, oldest first, whatever its state.
     */
    @Override
    public List<Item> getPendingMessage(String room_id, String senderID) {
        // sender_id comes first in the SQL, so the bind order is sender then room.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE sender_id=? AND room_id=? AND is_deleted = 0 ORDER BY time ASC", 2);
        // senderID fills position 1 and room_id position 2, the reverse of the parameter order.
        if (senderID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, senderID);
        }
        if (room_id == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, room_id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // Each matching row becomes one Item with the full column mapping; nothing is filtered
            // in Java.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every non-deleted message from one sender across all rooms, oldest first, whatever its
     * state.
     */
    @Override
    public List<Item> getPendingMessage(String senderID) {
        // A null sender binds NULL and gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE sender_id=? AND is_deleted = 0 ORDER BY time ASC", 1);
        if (senderID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, senderID);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // The result is never null; no match gives an empty list.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists a sender's messages in one room whose visibility flag equals the given value and whose
     * state differs from the given one. The SQL has neither an is_deleted filter nor an ORDER BY,
     * so soft-deleted rows are included and the order is not defined.
     */
    @Override
    public List<Item> getPendingUnreadChats(String roomId, String senderId, boolean isVisibleMessageState, int messageState) {
        // messageState != ? excludes only the one state bound at position 4; every other state,
        // lower or higher, is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND sender_id=? AND isVisibleMessageState=? AND messageState!=?", 4);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        if (senderId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, senderId);
        }
        // The flag is compared as 1 or 0, matching how the adapters store it.
        _statement.bindLong(3, isVisibleMessageState ? 1L : 0L);
        // The state is a plain int and must use the converter's numbering to exclude the intended
        // state.
        _statement.bindLong(4, messageState);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // The list may be empty, but never null.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists messages in one room sent by anyone other than senderId whose readAcknowledge equals
     * the flag, oldest first; soft-deleted rows are included. Example: with the flag false, it
     * returns the room's messages from other senders whose readAcknowledge is still 0.
     */
    @Override
    public List<Item> getPendingReadAcknowledgeChats(String roomId, String senderId, boolean isReadAcknowledge) {
        // Three placeholders in SQL order: room, excluded sender, flag.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND sender_id!=? AND readAcknowledge=? ORDER BY time ASC", 3);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        // sender_id != NULL is never true in SQL, so a null senderId returns an empty list. Rows
        // whose own sender_id is NULL are never returned either.
        if (senderId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, senderId);
        }
        _statement.bindLong(3, isReadAcknowledge ? 1L : 0L);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // Rows are appended in time order, oldest first.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as the three-argument form but across all rooms: every message not sent by senderID
     * whose readAcknowledge equals the flag, oldest first, soft-deleted rows included.
     */
    @Override
    public List<Item> getPendingReadAcknowledgeChats(String senderID, boolean isReadAcknowledge) {
        // Two placeholders: the excluded sender, then the flag as 1 or 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE sender_id!=? AND readAcknowledge=? ORDER BY time ASC", 2);
        if (senderID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, senderID);
        }
        _statement.bindLong(2, isReadAcknowledge ? 1L : 0L);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // The result holds one Item per matching row in time order; no match gives an empty
            // list.
            List<Item> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts messages across all rooms from senders other than senderID whose readAcknowledge
     * equals the flag. It equals the size of getPendingReadAcknowledgeChats(senderID, flag) for
     * the same arguments, except that COUNT(message_id) skips rows whose message_id is NULL.
     */
    @Override
    public int getPendingReadAcknowledgeChatsCount(String senderID, boolean isReadAcknowledge) {
        // The same WHERE as the two-argument list query, without the ORDER BY.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE  sender_id!=? AND readAcknowledge=?", 2);
        if (senderID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, senderID);
        }
        _statement.bindLong(2, isReadAcknowledge ? 1L : 0L);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // A COUNT row is normally present, so this reads it; the 0 return covers a cursor with
            // no rows.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest non-deleted message of a room, or null if it has none. Runs once on the
     * calling thread; getLiveLastMessage is the observable form.
     */
    @Override
    public Item getLastMessage(String roomId) {
        // ORDER BY time DESC LIMIT 1 picks the row with the largest time; if two rows share that
        // time, the query does not define which one comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0 ORDER BY time DESC LIMIT 1", 1);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The full index lookup runs even though at most one row is read.
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // _result stays null unless the cursor has a row, so an empty or fully soft-deleted
            // room returns null.
            Item _result = null;
            if (_cursor.moveToFirst()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                // The single mapped row becomes the result; LIMIT 1 means there is no second row
                // to read.
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Newest non-deleted message in a room sent by someone other than senderId, or null. A null
     * senderId always returns null, since != NULL never matches.
     */
    @Override
    public Item getLastMessage(String roomId, String senderId) {
        // Two placeholders in SQL order, room then excluded sender, matching the parameter order
        // here.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND sender_id!=? AND is_deleted = 0 ORDER BY time DESC LIMIT 1", 2);
        if (roomId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, roomId);
        }
        if (senderId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, senderId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
            int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
            int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
            int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
            int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
            int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
            int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
            int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
            int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
            int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
            int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
            int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // Null is the result until a row is found.
            Item _result = null;
            if (_cursor.moveToFirst()) {
                Item _item = new Item();
                _item.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                _item.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                int _tmp = _cursor.getInt(_cursorIndexOfType);
                _item.setType(this.__groupTypeConverter.setValue(_tmp));
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                _item.setMediaType(this.__mediaTypeConverter.setValue(_tmp_1));
                int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                _item.setCallState(this.__callStateConverter.setValue(_tmp_2));
                int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                _item.setCallStateAck(this.__callStateConverter.setValue(_tmp_3));
                int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                _item.setMessageState(this.__messageStateConverter.setValue(_tmp_4));
                _item.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                _item.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                _item.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                _item.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                _item.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                _item.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                _item.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(this.__groupConverter.setValue(_tmp_5));
                String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                _item.setContact(this.__contactConverter.setValue(_tmp_6));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setForward(_cursor.getString(_cursorIndexOfForward));
                _item.setReply(_cursor.getString(_cursorIndexOfReply));
                String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                _item.setMedia(this.__mediaConverter.setValue(_tmp_7));
                _item.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                _item.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                _item.setExpired(_cursor.getInt(_cursorIndexOfExpired) != 0);
                _item.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                _item.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                _item.setIs_deleted(_cursor.getInt(_cursorIndexOfIsDeleted) != 0);
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData form of getLastMessage(roomId). The newest non-deleted message is queried again
     * after each change to CHAT_TABLE, and null is emitted once the room has none left, for
     * example after clear(roomId).
     */
    @Override
    public LiveData<Item> getLiveLastMessage(String Room_id) {
        // Same SQL as getLastMessage(roomId), bound once with the room id for the life of the
        // LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_TABLE WHERE room_id=? AND is_deleted = 0 ORDER BY time DESC LIMIT 1", 1);
        if (Room_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, Room_id);
        }
        // Any write to CHAT_TABLE reruns this query, even one in another room, which then emits
        // the same last message again.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"CHAT_TABLE"}, false, new Callable<Item>() {
            @Override
            public Item call() throws Exception {
                boolean expired;
                Item _result;
                Cursor _cursor = DBUtil.query(ChatDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
                    int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
                    int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "callStateAck");
                    int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
                    int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
                    int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
                    int _cursorIndexOfSenderProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_profile_picture");
                    int _cursorIndexOfSenderThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_thumb_picture");
                    int _cursorIndexOfSenderFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_fcm_token");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
                    int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
                    int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
                    int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    int _cursorIndexOfIsVisibleMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisibleMessageState");
                    int _cursorIndexOfReadAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "readAcknowledge");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
                    // Only the first row of the LIMIT 1 result is mapped.
                    if (_cursor.moveToFirst()) {
                        _result = new Item();
                        _result.setMessage_id(_cursor.getString(_cursorIndexOfMessageId));
                        _result.setRoom_id(_cursor.getString(_cursorIndexOfRoomId));
                        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _result.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
                        int _tmp = _cursor.getInt(_cursorIndexOfType);
                        _result.setType(ChatDao_Impl.this.__groupTypeConverter.setValue(_tmp));
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMediaType);
                        _result.setMediaType(ChatDao_Impl.this.__mediaTypeConverter.setValue(_tmp_1));
                        int _tmp_2 = _cursor.getInt(_cursorIndexOfCallState);
                        _result.setCallState(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_2));
                        int _tmp_3 = _cursor.getInt(_cursorIndexOfCallStateAck);
                        _result.setCallStateAck(ChatDao_Impl.this.__callStateConverter.setValue(_tmp_3));
                        int _tmp_4 = _cursor.getInt(_cursorIndexOfMessageState);
                        _result.setMessageState(ChatDao_Impl.this.__messageStateConverter.setValue(_tmp_4));
                        _result.setStates(StatusMapConverter.setValue(_cursor.getString(_cursorIndexOfStates)));
                        _result.setSender_id(_cursor.getString(_cursorIndexOfSenderId));
                        _result.setSender_name(_cursor.getString(_cursorIndexOfSenderName));
                        _result.setSender_username(_cursor.getString(_cursorIndexOfSenderUsername));
                        _result.setSender_profile_picture(_cursor.getString(_cursorIndexOfSenderProfilePicture));
                        _result.setSender_thumb_picture(_cursor.getString(_cursorIndexOfSenderThumbPicture));
                        _result.setSender_fcm_token(_cursor.getString(_cursorIndexOfSenderFcmToken));
                        String _tmp_5 = _cursor.getString(_cursorIndexOfGroup);
                        _result.setGroup(ChatDao_Impl.this.__groupConverter.setValue(_tmp_5));
                        String _tmp_6 = _cursor.getString(_cursorIndexOfContact);
                        _result.setContact(ChatDao_Impl.this.__contactConverter.setValue(_tmp_6));
                        _result.setExtra(_cursor.getString(_cursorIndexOfExtra));
                        _result.setForward(_cursor.getString(_cursorIndexOfForward));
                        _result.setReply(_cursor.getString(_cursorIndexOfReply));
                        String _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
                        _result.setMedia(ChatDao_Impl.this.__mediaConverter.setValue(_tmp_7));
                        _result.setExpiry_time(_cursor.getLong(_cursorIndexOfExpiryTime));
                        // isDeleted can only stay false, since the WHERE keeps only rows with
                        // is_deleted = 0.
                        boolean isDeleted = false;
                        _result.setOne_shot(_cursor.getInt(_cursorIndexOfOneShot) != 0);
                        if (_cursor.getInt(_cursorIndexOfExpired) != 0) {
                            expired = true;
                        } else {
                            expired = false;
                        }
                        _result.setExpired(expired);
                        _result.setVisibleMessageState(_cursor.getInt(_cursorIndexOfIsVisibleMessageState) != 0);
                        _result.setReadAcknowledge(_cursor.getInt(_cursorIndexOfReadAcknowledge) != 0);
                        if (_cursor.getInt(_cursorIndexOfIsDeleted) != 0) {
                            isDeleted = true;
                        }
                        _result.setIs_deleted(isDeleted);
                    } else {
                        // An empty room yields null, which observers receive as the current value.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the room-bound query to Room's pool once the callable is collected, as the
            // other LiveData readers do.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
