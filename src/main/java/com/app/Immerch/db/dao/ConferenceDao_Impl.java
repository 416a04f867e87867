/*
 * Implements ConferenceDao on a RoomDatabase. Writes bind a Conference's fields to statement slots
 * in column order inside a transaction, so a failed write rolls back. Reads find column indices by
 * name and copy each cursor row into a new Conference through its setters. getConferences wraps
 * its query in LiveData driven by the database's invalidation tracker, which reruns the query
 * whenever CONFERENCE_TABLE changes.
 */
package com.app.Immerch.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.app.Immerch.model.Conference;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceDao_Impl implements ConferenceDao {
  // Every statement and transaction in this class runs against this database.
  private final RoomDatabase __db;

  // Builds INSERT OR REPLACE statements, so inserting an existing id overwrites that row.
  private final EntityInsertionAdapter<Conference> __insertionAdapterOfConference;

  private final EntityDeletionOrUpdateAdapter<Conference> __deletionAdapterOfConference;

  // Both adapters are created once per DAO and reused by every insert or delete call.
  public ConferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConference = new EntityInsertionAdapter<Conference>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CONFERENCE_TABLE` (`id`,`name`,`is_password_protected`,`duration`,`password`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conference value) {
        // Slot numbers follow the column list above: 1 id, 2 name, 3 is_password_protected, 4
        // duration, 5 password, 6 time. Changing one list without the other stores values in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL through bindNull; password below is handled the same
        // way.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0.
        _tmp = value.isIs_password_protected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getDuration());
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__deletionAdapterOfConference = new EntityDeletionOrUpdateAdapter<Conference>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CONFERENCE_TABLE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conference value) {
        // Only the primary key is bound, so the delete matches by id alone and the object's other
        // fields do not matter.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final Conference conference) {
    // Throws instead of running when called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the write back.
      __insertionAdapterOfConference.insert(conference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Conference conference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this id; a conference with no stored row deletes nothing.
      __deletionAdapterOfConference.handle(conference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Conference>> getConferences() {
    final String _sql = "SELECT * FROM CONFERENCE_TABLE ORDER BY time DESC";
    // Acquired once with zero argument slots and reused each time the LiveData reruns the query,
    // so it cannot be released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches CONFERENCE_TABLE, and false means the query is not wrapped in a
    // transaction. The callable reruns off the main thread when the table changes while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CONFERENCE_TABLE"}, false, new Callable<List<Conference>>() {
      @Override
      public List<Conference> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name, so the mapping does not depend on column order;
          // a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsPasswordProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_password_protected");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<Conference> _result = new ArrayList<Conference>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conference _item;
            _item = new Conference();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpIs_password_protected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPasswordProtected);
            // Any non-zero stored value reads as true.
            _tmpIs_password_protected = _tmp != 0;
            _item.setIs_password_protected(_tmpIs_password_protected);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            _item.setPassword(_tmpPassword);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays usable for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is released only when the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Conference getConference(final long id) {
    final String _sql = "SELECT * FROM CONFERENCE_TABLE WHERE id = ? LIMIT 1";
    // One argument slot, filled with the id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsPasswordProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_password_protected");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final Conference _result;
      // LIMIT 1 gives at most one row; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Conference();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpIs_password_protected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPasswordProtected);
        _tmpIs_password_protected = _tmp != 0;
        _result.setIs_password_protected(_tmpIs_password_protected);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so the query object is returned even when mapping a row throws.
      _statement.release();
    }
  }
}
