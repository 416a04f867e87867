/*
 * Maps State objects to and from STATE_TABLE rows for StatusDao. The constructor builds an
 * insertion, a deletion and an update adapter plus a shared DELETE statement on one RoomDatabase.
 * Each write wraps its adapter call in a transaction that commits only if setTransactionSuccessful
 * is reached. The two readers hand a cursor-to-State mapper to the invalidation tracker, which
 * reruns it when STATE_TABLE changes. Message state is stored as an integer through
 * MessageStateConverter, and booleans as 1 or 0.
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

import com.app.Immerch.db.converter.MessageStateConverter;
import com.app.Immerch.model.xmpp.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StatusDao_Impl implements StatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<State> __insertionAdapterOfState;

  /**
   * Used by all three bind paths and both readers, so writes encode and reads decode a message
   * state with the same converter instance.
   */
  private final MessageStateConverter __messageStateConverter = new MessageStateConverter();

  private final EntityDeletionOrUpdateAdapter<State> __deletionAdapterOfState;

  private final EntityDeletionOrUpdateAdapter<State> __updateAdapterOfState;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfState = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved State with id 0 does not write 0 into
        // the id column. OR REPLACE means inserting id 7 twice leaves one row holding the second
        // values.
        return "INSERT OR REPLACE INTO `STATE_TABLE` (`id`,`time`,`message_id`,`sender_id`,`messageState`,`is_received`,`received_time`,`is_read`,`read_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        // A null message_id is bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getMessage_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_id());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSender_id());
        }
        final Integer _tmp;
        // The converter result is unboxed for bindLong, so it must be a non-null Integer for every
        // state that is saved.
        _tmp = __messageStateConverter.getValue(value.getMessageState());
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        // Booleans are written as 1 or 0; the readers treat any non-zero value as true.
        _tmp_1 = value.is_received() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getReceived_time());
        final int _tmp_2;
        _tmp_2 = value.is_read() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getRead_time());
      }
    };
    // Deletion matches on id alone, so only getId of the passed State matters; an id with no row
    // deletes nothing.
    this.__deletionAdapterOfState = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `STATE_TABLE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfState = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of replacing rows; since success is
        // then never marked, the enclosing transaction rolls back.
        return "UPDATE OR ABORT `STATE_TABLE` SET `id` = ?,`time` = ?,`message_id` = ?,`sender_id` = ?,`messageState` = ?,`is_received` = ?,`received_time` = ?,`is_read` = ?,`read_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        // Same column order as the insert binding, plus the id again at position 10 for the WHERE
        // clause; both take getId, so a State with id 7 rewrites only row 7 and never changes its
        // id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        if (value.getMessage_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_id());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSender_id());
        }
        final Integer _tmp;
        _tmp = __messageStateConverter.getValue(value.getMessageState());
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_received() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getReceived_time());
        final int _tmp_2;
        _tmp_2 = value.is_read() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getRead_time());
        stmt.bindLong(10, value.getId());
      }
    };
    // Compiled once and reused through acquire and release; it has no parameters because it
    // removes every row.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM STATE_TABLE";
        return _query;
      }
    };
  }

  @Override
  public long insert(final State status) {
    // Each write keeps this order: begin, run the adapter, mark success, end in finally; if the
    // adapter throws, success is never marked and endTransaction rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfState.insertAndReturnId(status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final State... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction, so a failure on any of them also undoes those already
      // inserted in this call.
      __insertionAdapterOfState.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final State status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfState.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final State... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this single transaction; an id
      // without a row affects nothing.
      __deletionAdapterOfState.handleMultiple(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final State status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfState.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final State... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with deleteAll, one failing element rolls back every update made in this call.
      __updateAdapterOfState.handleMultiple(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<State>> getAllStatus() {
    final String _sql = "SELECT * FROM STATE_TABLE";
    // Pooled query with zero arguments; it is kept for the LiveData's lifetime and released only
    // in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is active, the callable reruns on each change to STATE_TABLE, so
    // observers get a fresh full list after any insert, update, delete or clear.
    return __db.getInvalidationTracker().createLiveData(new String[]{"STATE_TABLE"}, false, new Callable<List<State>>() {
      @Override
      public List<State> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run; a missing column throws instead of reading
          // the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
          final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received");
          final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "received_time");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
          // An empty table yields an empty list, never null.
          final List<State> _result = new ArrayList<State>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final State _item;
            _item = new State();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpMessage_id;
            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessage_id(_tmpMessage_id);
            final String _tmpSender_id;
            _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSender_id(_tmpSender_id);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageState);
            // The stored integer is turned back into a message state by the same converter that
            // encoded it on write.
            _item.setMessageState(__messageStateConverter.setValue(_tmp));
            final boolean _tmpIs_received;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReceived);
            // Any non-zero integer reads as true, matching the 1 or 0 written on insert and
            // update.
            _tmpIs_received = _tmp_1 != 0;
            _item.setIs_received(_tmpIs_received);
            final long _tmpReceived_time;
            _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
            _item.setReceived_time(_tmpReceived_time);
            final boolean _tmpIs_read;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIs_read = _tmp_2 != 0;
            _item.setIs_read(_tmpIs_read);
            final long _tmpRead_time;
            _tmpRead_time = _cursor.getLong(_cursorIndexOfReadTime);
            _item.setRead_time(_tmpRead_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is garbage collected; releasing it earlier
        // would break later reruns that still use _statement.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<State>> getStatus(final String message_id) {
    final String _sql = "SELECT * FROM STATE_TABLE WHERE message_id=?";
    // One argument slot, bound once here; every rerun of the callable reuses this binding, so the
    // filter is fixed for this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null message_id is bound as SQL NULL; since message_id = NULL is never true in SQL, that
    // LiveData always emits an empty list.
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // Watches the whole STATE_TABLE, so changes to rows of other messages also rerun this query,
    // even when the filtered result stays the same.
    return __db.getInvalidationTracker().createLiveData(new String[]{"STATE_TABLE"}, false, new Callable<List<State>>() {
      @Override
      public List<State> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfMessageState = CursorUtil.getColumnIndexOrThrow(_cursor, "messageState");
          final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received");
          final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "received_time");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
          // Row mapping matches getAllStatus column for column; a schema change has to be applied
          // to both readers.
          final List<State> _result = new ArrayList<State>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final State _item;
            _item = new State();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpMessage_id;
            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessage_id(_tmpMessage_id);
            final String _tmpSender_id;
            _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSender_id(_tmpSender_id);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMessageState);
            _item.setMessageState(__messageStateConverter.setValue(_tmp));
            final boolean _tmpIs_received;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReceived);
            _tmpIs_received = _tmp_1 != 0;
            _item.setIs_received(_tmpIs_received);
            final long _tmpReceived_time;
            _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
            _item.setReceived_time(_tmpReceived_time);
            final boolean _tmpIs_read;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIs_read = _tmp_2 != 0;
            _item.setIs_read(_tmpIs_read);
            final long _tmpRead_time;
            _tmpRead_time = _cursor.getLong(_cursorIndexOfReadTime);
            _item.setRead_time(_tmpRead_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound query back to Room's pool when this callable is collected.
        _statement.release();
      }
    });
  }
}
