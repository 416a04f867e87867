/*
 * Implements the RecentChatDao contract on a Room database whose RECENT_TABLE holds one row per
 * conversation, matched by its jid column. The entity adapters write a whole RecentChat across
 * twenty columns, turning enums, the states map, group, contact and presence into column values
 * through converter fields. The shared single-purpose statements change one or two columns,
 * matched by jid or message_id. Every write runs in its own transaction and releases any statement
 * it acquired afterwards. Reads map cursor columns back onto new RecentChat objects by column
 * name, either once per call or inside LiveData that Room runs again whenever the table changes.
 */
package com.app.Immerch.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.app.Immerch.db.converter.CallStateConverter;
import com.app.Immerch.db.converter.ContactConverter;
import com.app.Immerch.db.converter.GroupConverter;
import com.app.Immerch.db.converter.MediaTypeConverter;
import com.app.Immerch.db.converter.MessageStateConverter;
import com.app.Immerch.db.converter.PresenceTypeConverter;
import com.app.Immerch.db.converter.StatusMapConverter;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.model.xmpp.State;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import org.jivesoftware.smack.packet.Presence;

/**
 * Holds one prepared adapter or shared statement per write operation, built once in the
 * constructor and reused on every call, while each read builds its pooled query on the spot. Reads
 * and writes convert every column through the same converter instances, so a value written by
 * insert or update comes back through the matching setValue on read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentChatDao_Impl implements RecentChatDao {
  // Source of transactions, cursors and the invalidation tracker; every method here goes through
  // it, and the LiveData queries capture it for later re-runs.
  private final RoomDatabase __db;

  // Inserts with OR REPLACE, so a RecentChat whose jid already has a row replaces that row instead
  // of failing on the conflict.
  private final EntityInsertionAdapter<RecentChat> __insertionAdapterOfRecentChat;

  // Converter objects are created once per DAO and shared by insert, update and every read path,
  // so one instance handles both directions of a column; StatusMapConverter is called statically
  // and needs no field.
  private final MessageStateConverter __messageStateConverter = new MessageStateConverter();

  private final GroupConverter __groupConverter = new GroupConverter();

  private final ContactConverter __contactConverter = new ContactConverter();

  private final MediaTypeConverter __mediaTypeConverter = new MediaTypeConverter();

  private final CallStateConverter __callStateConverter = new CallStateConverter();

  private final PresenceTypeConverter __presenceTypeConverter = new PresenceTypeConverter();

  // Deletes by jid alone; no other field of the passed RecentChat affects which row goes.
  private final EntityDeletionOrUpdateAdapter<RecentChat> __deletionAdapterOfRecentChat;

  // Rewrites all twenty columns of the row whose jid matches, using the same binding order as the
  // insert adapter plus a trailing key slot.
  private final EntityDeletionOrUpdateAdapter<RecentChat> __updateAdapterOfRecentChat;

  // Each SharedSQLiteStatement caches one compiled statement that acquire hands out and release
  // returns, so every acquire below is paired with a release in a finally block; delete(String)
  // and clear(String) both use this one.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Sets the unread counter of one jid to zero; used by resetCounter.
  private final SharedSQLiteStatement __preparedStmtOfResetCounter;

  // Keyed on message_id rather than jid, so it reaches whichever rows currently show that message.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageState;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCallState;

  // Guarded update that only raises message_states; see updateStateIfLess.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStateIfLess;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Guarded call_state update that only touches rows at or below '0'; see
  // updateCallStateAcknowledgment.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCallStateAcknowledgment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public RecentChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder numbers in bind follow the column list in createQuery one to one, so adding or
    // moving a column means changing both in the same order.
    this.__insertionAdapterOfRecentChat = new EntityInsertionAdapter<RecentChat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RECENT_TABLE` (`message_id`,`image`,`name`,`jid`,`lastMessage`,`sender_id`,`counter`,`type`,`message_states`,`states`,`group`,`contact`,`one_shot`,`expired`,`mediaType`,`rc_time`,`end_time`,`call_state`,`call_state_ack`,`presence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentChat value) {
        // Nullable text columns bind NULL explicitly, since the Android binding API rejects a null
        // string passed to bindString.
        if (value.getMessage_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The jid column is filled from the room id, so the model's room id is the value every
        // jid-keyed method below matches against.
        if (value.getRoom_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoom_id());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessage());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSender_id());
        }
        // Counter and type are primitives and are always bound as numbers; counter is the value
        // the unread-count queries add up.
        stmt.bindLong(7, value.getCounter());
        stmt.bindLong(8, value.getType());
        final int _tmp;
        // Message state is stored as the int the converter returns; readers pass that int back to
        // setValue, so both directions of the converter must agree on the same numbers.
        _tmp = __messageStateConverter.getValue(value.getMessageState());
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        // The per-contact states map is stored as one string; a null result from the converter
        // leaves the column NULL.
        _tmp_1 = StatusMapConverter.getValue(value.getStates());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __groupConverter.getValue(value.getGroup());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __contactConverter.getValue(value.getContact());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final int _tmp_4;
        // Booleans are stored as 1 or 0, and readers treat any nonzero value as true, so 1 reads
        // back as true and 0 as false.
        _tmp_4 = value.isOne_shot() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isExpired() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = __mediaTypeConverter.getValue(value.getMediaType());
        stmt.bindLong(15, _tmp_6);
        // getTime fills rc_time, the column getAllItem sorts on, so this value decides a chat's
        // place in the list.
        stmt.bindLong(16, value.getTime());
        stmt.bindLong(17, value.getEnd_time());
        final int _tmp_7;
        // Both call-state fields share one converter and are stored as ints, the current state
        // here and its acknowledgment in the next column.
        _tmp_7 = __callStateConverter.getValue(value.getCallState());
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8;
        _tmp_8 = __callStateConverter.getValue(value.getCall_state_ack());
        stmt.bindLong(19, _tmp_8);
        final String _tmp_9;
        // Presence type is stored as text and may be NULL, unlike the int-coded enums above.
        _tmp_9 = __presenceTypeConverter.getValue(value.getPresence());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
      }
    };
    // Match uses the room id only, so a RecentChat built with just its room id set is enough to
    // delete its row.
    this.__deletionAdapterOfRecentChat = new EntityDeletionOrUpdateAdapter<RecentChat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RECENT_TABLE` WHERE `jid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentChat value) {
        // A null room id binds NULL, and jid = NULL is never true in SQL, so such a call deletes
        // nothing.
        if (value.getRoom_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoom_id());
        }
      }
    };
    // Update statement has twenty-one placeholders: the first twenty mirror the insert order, the
    // last one is the WHERE key.
    this.__updateAdapterOfRecentChat = new EntityDeletionOrUpdateAdapter<RecentChat>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict, undoing its change; if no row has
        // the jid, nothing is written and no row is created.
        return "UPDATE OR ABORT `RECENT_TABLE` SET `message_id` = ?,`image` = ?,`name` = ?,`jid` = ?,`lastMessage` = ?,`sender_id` = ?,`counter` = ?,`type` = ?,`message_states` = ?,`states` = ?,`group` = ?,`contact` = ?,`one_shot` = ?,`expired` = ?,`mediaType` = ?,`rc_time` = ?,`end_time` = ?,`call_state` = ?,`call_state_ack` = ?,`presence` = ? WHERE `jid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentChat value) {
        if (value.getMessage_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The jid slot is set to the same room id that slot 21 matches on, so an update rewrites a
        // row in place and never moves it to another key.
        if (value.getRoom_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoom_id());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessage());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSender_id());
        }
        stmt.bindLong(7, value.getCounter());
        stmt.bindLong(8, value.getType());
        final int _tmp;
        _tmp = __messageStateConverter.getValue(value.getMessageState());
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        _tmp_1 = StatusMapConverter.getValue(value.getStates());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __groupConverter.getValue(value.getGroup());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __contactConverter.getValue(value.getContact());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.isOne_shot() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isExpired() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = __mediaTypeConverter.getValue(value.getMediaType());
        stmt.bindLong(15, _tmp_6);
        stmt.bindLong(16, value.getTime());
        stmt.bindLong(17, value.getEnd_time());
        final int _tmp_7;
        _tmp_7 = __callStateConverter.getValue(value.getCallState());
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8;
        _tmp_8 = __callStateConverter.getValue(value.getCall_state_ack());
        stmt.bindLong(19, _tmp_8);
        final String _tmp_9;
        _tmp_9 = __presenceTypeConverter.getValue(value.getPresence());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        // Key slot for the WHERE clause; it repeats the room id bound at slot 4.
        if (value.getRoom_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRoom_id());
        }
      }
    };
    // Plain delete keyed on jid, the same SQL as the entity deletion adapter but bound from a bare
    // string.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RECENT_TABLE WHERE jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetCounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RECENT_TABLE SET counter = 0 WHERE jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets message_states without comparing the old value, so the state can move in either
        // direction.
        final String _query = "UPDATE RECENT_TABLE SET message_states = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RECENT_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RECENT_TABLE SET call_state = ? WHERE jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStateIfLess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same state value fills the SET and the comparison slots, so a row only changes when
        // its stored state is strictly below the new one.
        final String _query = "UPDATE RECENT_TABLE SET message_states = ? WHERE jid = ? AND message_states < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RECENT_TABLE SET message_states = ? WHERE jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallStateAcknowledgment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The condition compares call_state against the literal '0'; rows failing it keep their
        // current call_state.
        final String _query = "UPDATE RECENT_TABLE SET call_state = ? WHERE jid = ? AND call_state <= '0'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Name and image are always written together, so passing a null image clears the stored
        // image even when only the name is meant to change.
        final String _query = "UPDATE RECENT_TABLE SET name = ? , image = ? WHERE jid = ?";
        return _query;
      }
    };
  }

  // assertNotSuspendingTransaction is Room's check that this blocking call is not made from inside
  // a coroutine-based transaction; it runs before any work starts.
  @Override
  public void insert(final RecentChat obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentChat.insert(obj);
      // Marking success before endTransaction commits the write; if insert throws, this line is
      // skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows deleted, but this method discards it, so callers cannot tell
  // whether a row existed.
  @Override
  public void delete(final RecentChat recentChat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentChat.handle(recentChat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // If no row matches the jid the update changes nothing and throws nothing; callers wanting
  // upsert behavior need insert, whose REPLACE creates the row.
  @Override
  public void update(final RecentChat obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentChat.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Arguments are bound before the transaction begins, so a failed bind never leaves a transaction
  // open.
  @Override
  public void delete(final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is dropped; a missing jid is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its holder only after the transaction has ended, whether or not
      // the delete succeeded.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // After this runs, the chat contributes zero to the unread sums; with counters 5 and 2,
  // resetting the 5 takes getUnreadCount from 7 to 2.
  @Override
  public void resetCounter(final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCounter.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetCounter.release(_stmt);
    }
  }

  // Returns the number of rows whose message_id matched: 0 when no chat row shows that message or
  // when message_id is null, more than one if several rows share it.
  @Override
  public int updateMessageState(final int state, final String message_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (message_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message_id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageState.release(_stmt);
    }
  }

  // Deletes every row and returns how many went, for example 4 for a four-chat table and 0 when it
  // was already empty; LiveData queries on the table then run again and deliver the empty result.
  @Override
  public int clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Uses the same shared statement as delete(String), so the two methods have identical effect;
  // both must release it so the cached statement can be handed out again.
  @Override
  public void clear(final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Unconditional write of call_state; compare updateCallStateAcknowledgment, which only writes
  // when the stored value passes its guard.
  @Override
  public void updateCallState(final int call_state, final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, call_state);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallState.release(_stmt);
    }
  }

  // Only moves the state forward: with a stored state of 2, calling with 3 writes 3, while calling
  // with 2 or 1 leaves the row untouched because the strict less-than fails.
  @Override
  public void updateStateIfLess(final int state, final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStateIfLess.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    _argIndex = 3;
    // Third slot repeats the new state as the comparison bound.
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStateIfLess.release(_stmt);
    }
  }

  // Writes the state with no guard, so unlike updateStateIfLess it can lower a stored state, for
  // example from 3 back to 1.
  @Override
  public void updateState(final int state, final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  // Writes call_state only for rows whose current call_state satisfies the <= '0' test; the row
  // count is discarded, so the caller cannot tell whether the write happened.
  @Override
  public void updateCallStateAcknowledgment(final int call_state, final String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallStateAcknowledgment.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, call_state);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallStateAcknowledgment.release(_stmt);
    }
  }

  // Parameters arrive as jid, name, image but are bound as name, image, jid to match the SQL's
  // SET-then-WHERE order; swapping these indices would write the jid into name.
  @Override
  public void updateName(final String jid, final String name, final String image) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image);
    }
    _argIndex = 3;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  // Returns the single row for a jid as a fresh RecentChat, or null when no row matches, including
  // when jid is null.
  @Override
  public RecentChat getItem(final String jid) {
    final String _sql = "SELECT * FROM RECENT_TABLE WHERE jid = ? LIMIT 1";
    // RoomSQLiteQuery.acquire takes a pooled query sized for one argument; release in the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying into a window first and without cancellation support,
    // and must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so SELECT * column order does not matter; a
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "message_states");
      final int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
      final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rc_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state");
      final int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state_ack");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final RecentChat _result;
      // moveToFirst fails on an empty result, which is what turns a missing jid into a null
      // return.
      if(_cursor.moveToFirst()) {
        _result = new RecentChat();
        final String _tmpMessage_id;
        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessage_id(_tmpMessage_id);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRoom_id;
        // The jid column is read back into the room id, mirroring how the adapters write it.
        _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
        _result.setRoom_id(_tmpRoom_id);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        final String _tmpSender_id;
        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSender_id(_tmpSender_id);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final MessageState _tmpMessageState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageState);
        _tmpMessageState = __messageStateConverter.setValue(_tmp);
        _result.setMessageState(_tmpMessageState);
        final HashMap<Contact, State> _tmpStates;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStates);
        _tmpStates = StatusMapConverter.setValue(_tmp_1);
        _result.setStates(_tmpStates);
        final Group _tmpGroup;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGroup);
        _tmpGroup = __groupConverter.setValue(_tmp_2);
        _result.setGroup(_tmpGroup);
        final Contact _tmpContact;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfContact);
        _tmpContact = __contactConverter.setValue(_tmp_3);
        _result.setContact(_tmpContact);
        final boolean _tmpOne_shot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOneShot);
        // Any nonzero stored value reads as true, matching the 1 or 0 the adapters write.
        _tmpOne_shot = _tmp_4 != 0;
        _result.setOne_shot(_tmpOne_shot);
        final boolean _tmpExpired;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExpired);
        _tmpExpired = _tmp_5 != 0;
        _result.setExpired(_tmpExpired);
        final MediaType _tmpMediaType;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMediaType);
        _tmpMediaType = __mediaTypeConverter.setValue(_tmp_6);
        _result.setMediaType(_tmpMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final long _tmpEnd_time;
        _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEnd_time(_tmpEnd_time);
        final CallState _tmpCallState;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCallState);
        _tmpCallState = __callStateConverter.setValue(_tmp_7);
        _result.setCallState(_tmpCallState);
        final CallState _tmpCall_state_ack;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfCallStateAck);
        _tmpCall_state_ack = __callStateConverter.setValue(_tmp_8);
        _result.setCall_state_ack(_tmpCall_state_ack);
        final Presence.Type _tmpPresence;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfPresence);
        _tmpPresence = __presenceTypeConverter.setValue(_tmp_9);
        _result.setPresence(_tmpPresence);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getItem but keyed on message_id; with no ORDER BY, when several rows share
  // a message_id the query does not fix which one LIMIT 1 returns.
  @Override
  public RecentChat getItemByMessageId(final String message_id) {
    final String _sql = "SELECT * FROM RECENT_TABLE WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "message_states");
      final int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
      final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rc_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state");
      final int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state_ack");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final RecentChat _result;
      // Null when no row carries this message_id, including when the argument is null.
      if(_cursor.moveToFirst()) {
        _result = new RecentChat();
        final String _tmpMessage_id;
        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessage_id(_tmpMessage_id);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRoom_id;
        _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
        _result.setRoom_id(_tmpRoom_id);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        final String _tmpSender_id;
        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSender_id(_tmpSender_id);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final MessageState _tmpMessageState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMessageState);
        _tmpMessageState = __messageStateConverter.setValue(_tmp);
        _result.setMessageState(_tmpMessageState);
        final HashMap<Contact, State> _tmpStates;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStates);
        _tmpStates = StatusMapConverter.setValue(_tmp_1);
        _result.setStates(_tmpStates);
        final Group _tmpGroup;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGroup);
        _tmpGroup = __groupConverter.setValue(_tmp_2);
        _result.setGroup(_tmpGroup);
        final Contact _tmpContact;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfContact);
        _tmpContact = __contactConverter.setValue(_tmp_3);
        _result.setContact(_tmpContact);
        final boolean _tmpOne_shot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOneShot);
        _tmpOne_shot = _tmp_4 != 0;
        _result.setOne_shot(_tmpOne_shot);
        final boolean _tmpExpired;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExpired);
        _tmpExpired = _tmp_5 != 0;
        _result.setExpired(_tmpExpired);
        final MediaType _tmpMediaType;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMediaType);
        _tmpMediaType = __mediaTypeConverter.setValue(_tmp_6);
        _result.setMediaType(_tmpMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final long _tmpEnd_time;
        _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEnd_time(_tmpEnd_time);
        final CallState _tmpCallState;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCallState);
        _tmpCallState = __callStateConverter.setValue(_tmp_7);
        _result.setCallState(_tmpCallState);
        final CallState _tmpCall_state_ack;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfCallStateAck);
        _tmpCall_state_ack = __callStateConverter.setValue(_tmp_8);
        _result.setCall_state_ack(_tmpCall_state_ack);
        final Presence.Type _tmpPresence;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfPresence);
        _tmpPresence = __presenceTypeConverter.setValue(_tmp_9);
        _result.setPresence(_tmpPresence);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that lists all chats newest first by rc_time; times 100, 300 and 200 come out
  // in the order 300, 200, 100.
  @Override
  public LiveData<List<RecentChat>> getAllItem() {
    final String _sql = "SELECT * FROM RECENT_TABLE ORDER BY rc_time DESC";
    // The query is acquired once here rather than per run, because the callable below reuses it
    // every time the LiveData refreshes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable on its query executor whenever RECENT_TABLE is invalidated by a
    // write, and the false flag means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RECENT_TABLE"}, false, new Callable<List<RecentChat>>() {
      @Override
      public List<RecentChat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "message_states");
          final int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfOneShot = CursorUtil.getColumnIndexOrThrow(_cursor, "one_shot");
          final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rc_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state");
          final int _cursorIndexOfCallStateAck = CursorUtil.getColumnIndexOrThrow(_cursor, "call_state_ack");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          // The list is sized from the cursor's row count, so it is not regrown while filling.
          final List<RecentChat> _result = new ArrayList<RecentChat>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits every row and the
          // loop body never runs for an empty table.
          while(_cursor.moveToNext()) {
            final RecentChat _item;
            _item = new RecentChat();
            final String _tmpMessage_id;
            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessage_id(_tmpMessage_id);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpRoom_id;
            _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
            _item.setRoom_id(_tmpRoom_id);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            final String _tmpSender_id;
            _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSender_id(_tmpSender_id);
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            _item.setCounter(_tmpCounter);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final MessageState _tmpMessageState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageState);
            _tmpMessageState = __messageStateConverter.setValue(_tmp);
            _item.setMessageState(_tmpMessageState);
            final HashMap<Contact, State> _tmpStates;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStates);
            _tmpStates = StatusMapConverter.setValue(_tmp_1);
            _item.setStates(_tmpStates);
            final Group _tmpGroup;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroup);
            _tmpGroup = __groupConverter.setValue(_tmp_2);
            _item.setGroup(_tmpGroup);
            final Contact _tmpContact;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfContact);
            _tmpContact = __contactConverter.setValue(_tmp_3);
            _item.setContact(_tmpContact);
            final boolean _tmpOne_shot;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOneShot);
            _tmpOne_shot = _tmp_4 != 0;
            _item.setOne_shot(_tmpOne_shot);
            final boolean _tmpExpired;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfExpired);
            _tmpExpired = _tmp_5 != 0;
            _item.setExpired(_tmpExpired);
            final MediaType _tmpMediaType;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMediaType);
            _tmpMediaType = __mediaTypeConverter.setValue(_tmp_6);
            _item.setMediaType(_tmpMediaType);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final long _tmpEnd_time;
            _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
            _item.setEnd_time(_tmpEnd_time);
            final CallState _tmpCallState;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCallState);
            _tmpCallState = __callStateConverter.setValue(_tmp_7);
            _item.setCallState(_tmpCallState);
            final CallState _tmpCall_state_ack;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfCallStateAck);
            _tmpCall_state_ack = __callStateConverter.setValue(_tmp_8);
            _item.setCall_state_ack(_tmpCall_state_ack);
            final Presence.Type _tmpPresence;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = __presenceTypeConverter.setValue(_tmp_9);
            _item.setPresence(_tmpPresence);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable is finalized, since each re-run of
      // the LiveData needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Adds up all counters; an aggregate without GROUP BY always yields one row, so the else branch
  // only guards an unexpected empty cursor.
  @Override
  public int getUnreadCount() {
    final String _sql = "SELECT SUM(counter) from recent_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // On an empty table SUM yields NULL, and this reads it with getInt without the isNull
        // check that getLiveUnreadCount makes.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData form of the unread total; counters 2, 0 and 5 give 7, and it is recomputed after each
  // write to the table.
  @Override
  public LiveData<Integer> getLiveUnreadCount() {
    final String _sql = "SELECT SUM(counter) from recent_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // SUM over no rows is NULL, so an empty table delivers null here rather than a number.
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

  // Sums the counter of the rows with this jid; with no match SUM is NULL, which reaches the same
  // unchecked getInt as the total above.
  @Override
  public int getUnreadCount(final String jid) {
    final String _sql = "SELECT SUM(counter) from recent_table WHERE jid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts all rows; COUNT(*) never returns NULL, so an empty table gives 0.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM recent_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(*) yields a single row, so LIMIT 1 never trims the count: the result is the number of
  // rows with this jid, and 0 when the jid is absent or null.
  @Override
  public int isExist(final String jid) {
    final String _sql = "SELECT COUNT(*) FROM recent_table WHERE jid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
