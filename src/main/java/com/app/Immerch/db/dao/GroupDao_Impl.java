/*
 * Implements GroupDao with Room, mapping Group objects to and from the thirteen columns of
 * GROUP_TABLE. Writes go through three statement adapters built once in the constructor, one each
 * for insert, delete and update, and each write runs in its own transaction. Reads acquire a
 * pooled RoomSQLiteQuery, bind the id if there is one, and read the cursor back into Group
 * objects. The three converters are shared by every read and write: they turn the contacts list,
 * the single contact and the ChatType into the String or int values stored in their columns.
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
import com.app.Immerch.db.converter.ContactConverter;
import com.app.Immerch.db.converter.ContactListConverter;
import com.app.Immerch.db.converter.GroupTypeConverter;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // Database that every adapter and query here runs against; supplies transactions and the
  // invalidation tracker behind getGroups.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement and binds one Group's thirteen columns to it; used only
  // by insert.
  private final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  // Turns the contacts list into the String stored in the contacts column, and that String back
  // into a List of Contact when reading.
  private final ContactListConverter __contactListConverter = new ContactListConverter();

  // Turns a ChatType into the int stored in the type column and back; unlike the two String
  // converters, its result is bound without a null check.
  private final GroupTypeConverter __groupTypeConverter = new GroupTypeConverter();

  // Turns the single contact field into the String stored in the contact column and back.
  private final ContactConverter __contactConverter = new ContactConverter();

  // Deletes by id alone; no other Group field affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Group> __deletionAdapterOfGroup;

  // Rewrites all thirteen columns of the row whose id matches the Group passed in.
  private final EntityDeletionOrUpdateAdapter<Group> __updateAdapterOfGroup;

  // Builds the three adapters once, so their SQL text and binding code are reused on every later
  // insert, delete and update call.
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind indexes below: image is 1, id is 4, counter is 13.
        // Reordering either the list or the binds without the other stores values in the wrong
        // columns. OR REPLACE deletes any existing row that conflicts on a unique or primary key
        // and inserts the new one in its place.
        return "INSERT OR REPLACE INTO `GROUP_TABLE` (`image`,`last_message`,`last_message_time`,`id`,`name`,`thumb`,`contacts`,`sender_id`,`sender_name`,`sender_username`,`type`,`contact`,`counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // Each nullable String getter is checked so that a null field is stored as SQL NULL rather
        // than passed to bindString.
        if (value.getImage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImage());
        }
        if (value.getLast_message() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLast_message());
        }
        // last_message_time is bound with no null check, so the getter yields a primitive long.
        stmt.bindLong(3, value.getLast_message_time());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb());
        }
        // The contacts list is first turned into a String by the converter; if that String is
        // null, the column is stored as NULL.
        final String _tmp;
        _tmp = __contactListConverter.getValue(value.getContacts());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSender_id());
        }
        if (value.getSender_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSender_name());
        }
        if (value.getSender_username() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSender_username());
        }
        // The int from the type converter is always bound, so the type column never receives NULL
        // from this path.
        final int _tmp_1;
        _tmp_1 = __groupTypeConverter.getValue(value.getType());
        stmt.bindLong(11, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __contactConverter.getValue(value.getContact());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        // counter, like last_message_time, is bound directly as a primitive number.
        stmt.bindLong(13, value.getCounter());
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // A Group whose id is null binds NULL here; since id = NULL is never true in SQL, no row
        // is deleted.
        return "DELETE FROM `GROUP_TABLE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // Index 4 sets id to the object's own id, and index 14 in the WHERE clause selects the row
        // by that same id, so an update never moves a row to a new id. OR ABORT stops the
        // statement on a constraint conflict. If no row has that id, nothing changes.
        return "UPDATE OR ABORT `GROUP_TABLE` SET `image` = ?,`last_message` = ?,`last_message_time` = ?,`id` = ?,`name` = ?,`thumb` = ?,`contacts` = ?,`sender_id` = ?,`sender_name` = ?,`sender_username` = ?,`type` = ?,`contact` = ?,`counter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        if (value.getImage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImage());
        }
        if (value.getLast_message() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLast_message());
        }
        stmt.bindLong(3, value.getLast_message_time());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb());
        }
        final String _tmp;
        _tmp = __contactListConverter.getValue(value.getContacts());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSender_id());
        }
        if (value.getSender_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSender_name());
        }
        if (value.getSender_username() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSender_username());
        }
        final int _tmp_1;
        _tmp_1 = __groupTypeConverter.getValue(value.getType());
        stmt.bindLong(11, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __contactConverter.getValue(value.getContact());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        stmt.bindLong(13, value.getCounter());
        // Fourteenth parameter: the id again, this time for the WHERE clause. A null id matches no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
  }

  // Runs the insert in its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped, so endTransaction rolls back and the exception reaches the caller.
  @Override
  public void insert(final Group obj) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction; it is run before the transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      // Always reached. It commits only if setTransactionSuccessful ran first, and otherwise rolls
      // back.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert. handle binds only the id, so every other field of obj is
  // ignored.
  @Override
  public void delete(final Group obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert. The row to change is chosen by obj's id, and a missing id
  // changes nothing without an error.
  @Override
  public void update(final Group obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroup.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose id matches, or null if none does. A null id is bound as NULL, and
  // id = NULL never matches in SQL, so getGroup(null) returns null.
  @Override
  public Group getGroup(final String id) {
    final String _sql = "SELECT * FROM GROUP_TABLE WHERE id = ? LIMIT 1";
    // Takes a statement with one argument slot from Room's pool; the finally block must release
    // it, or the pooled object is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without copying the cursor; the cursor must
    // be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks each column up by name once before reading rows; the lookup throws if a column is
      // missing, for example when the table's columns differ from this class's field list.
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final Group _result;
      // LIMIT 1 means at most one row. moveToFirst returns false on an empty result, which leads
      // to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new Group();
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpLast_message;
        _tmpLast_message = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLast_message(_tmpLast_message);
        final long _tmpLast_message_time;
        _tmpLast_message_time = _cursor.getLong(_cursorIndexOfLastMessageTime);
        _result.setLast_message_time(_tmpLast_message_time);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _result.setThumb(_tmpThumb);
        final List<Contact> _tmpContacts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfContacts);
        // The stored String is turned back into a List of Contact by the same converter insert and
        // update use, so the two directions must stay inverses.
        _tmpContacts = __contactListConverter.setValue(_tmp);
        _result.setContacts(_tmpContacts);
        final String _tmpSender_id;
        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSender_id(_tmpSender_id);
        final String _tmpSender_name;
        _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
        _result.setSender_name(_tmpSender_name);
        final String _tmpSender_username;
        _tmpSender_username = _cursor.getString(_cursorIndexOfSenderUsername);
        _result.setSender_username(_tmpSender_username);
        final ChatType _tmpType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        // The stored int is mapped back to a ChatType; an int that the converter cannot map shows
        // up only in that converter's behaviour.
        _tmpType = __groupTypeConverter.setValue(_tmp_1);
        _result.setType(_tmpType);
        final Contact _tmpContact;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfContact);
        _tmpContact = __contactConverter.setValue(_tmp_2);
        _result.setContact(_tmpContact);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
      } else {
        // No matching row: the method returns null rather than an empty Group.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled statement is then handed back, on every path
      // including exceptions thrown while reading rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every row into a new list. The query has no ORDER BY, so SQL does not guarantee any
  // order. An empty table gives an empty list, not null.
  @Override
  public List<Group> getAllGroups() {
    final String _sql = "SELECT * FROM GROUP_TABLE";
    // Zero argument slots, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      // The list is sized up front from the row count, so it does not grow while the loop adds
      // items.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop reads every row exactly once and does
      // not run at all on an empty cursor.
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpLast_message;
        _tmpLast_message = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLast_message(_tmpLast_message);
        final long _tmpLast_message_time;
        _tmpLast_message_time = _cursor.getLong(_cursorIndexOfLastMessageTime);
        _item.setLast_message_time(_tmpLast_message_time);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final List<Contact> _tmpContacts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfContacts);
        _tmpContacts = __contactListConverter.setValue(_tmp);
        _item.setContacts(_tmpContacts);
        final String _tmpSender_id;
        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSender_id(_tmpSender_id);
        final String _tmpSender_name;
        _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSender_name(_tmpSender_name);
        final String _tmpSender_username;
        _tmpSender_username = _cursor.getString(_cursorIndexOfSenderUsername);
        _item.setSender_username(_tmpSender_username);
        final ChatType _tmpType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __groupTypeConverter.setValue(_tmp_1);
        _item.setType(_tmpType);
        final Contact _tmpContact;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfContact);
        _tmpContact = __contactConverter.setValue(_tmp_2);
        _item.setContact(_tmpContact);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _item.setCounter(_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData that runs the query again whenever GROUP_TABLE is marked changed, for
  // example after insert, update or delete through this DAO. Rows come sorted by name, and rows
  // with a NULL name sort first under SQLite's ordering.
  @Override
  public LiveData<List<Group>> getGroups() {
    final String _sql = "SELECT * FROM GROUP_TABLE ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which table to watch. false means the query
    // is not wrapped in a transaction. The Callable below runs once for each refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"GROUP_TABLE"}, false, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        // The same statement object is run on every refresh, so it is not released here; only the
        // cursor is closed after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
          final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          // Row mapping matches getAllGroups; only the ORDER BY clause differs.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            _item = new Group();
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpLast_message;
            _tmpLast_message = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLast_message(_tmpLast_message);
            final long _tmpLast_message_time;
            _tmpLast_message_time = _cursor.getLong(_cursorIndexOfLastMessageTime);
            _item.setLast_message_time(_tmpLast_message_time);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpThumb;
            _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
            _item.setThumb(_tmpThumb);
            final List<Contact> _tmpContacts;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfContacts);
            _tmpContacts = __contactListConverter.setValue(_tmp);
            _item.setContacts(_tmpContacts);
            final String _tmpSender_id;
            _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSender_id(_tmpSender_id);
            final String _tmpSender_name;
            _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSender_name(_tmpSender_name);
            final String _tmpSender_username;
            _tmpSender_username = _cursor.getString(_cursorIndexOfSenderUsername);
            _item.setSender_username(_tmpSender_username);
            final ChatType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __groupTypeConverter.setValue(_tmp_1);
            _item.setType(_tmpType);
            final Contact _tmpContact;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContact);
            _tmpContact = __contactConverter.setValue(_tmp_2);
            _item.setContact(_tmpContact);
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            _item.setCounter(_tmpCounter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this Callable is finalized, because the
      // LiveData can call it again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts rows whose id matches. A null id binds NULL and matches nothing, so getCount(null)
  // returns 0.
  @Override
  public int getCount(final String id) {
    final String _sql = "SELECT COUNT(*) FROM GROUP_TABLE WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always yields exactly one row, and column 0 holds the count.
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
