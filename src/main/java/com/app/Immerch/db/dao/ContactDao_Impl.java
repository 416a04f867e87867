/*
 * Implements ContactDao on a RoomDatabase. Writes bind a Contact's fourteen fields to statement
 * slots in column order, mapping presence through PresenceTypeConverter and the two booleans to 1
 * or 0. Delete by id and the block update reuse prepared SharedSQLiteStatements. Each write runs
 * in its own transaction, so an exception rolls it back. Reads find columns by name and rebuild
 * each row into a Contact through setters with the reverse conversions, and the two LiveData
 * queries rerun whenever CONTACT_TABLE changes.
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
import com.app.Immerch.db.converter.PresenceTypeConverter;
import com.app.Immerch.model.xmpp.Contact;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.jivesoftware.smack.packet.Presence;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl implements ContactDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // Writes all fourteen columns with INSERT OR REPLACE. A contact whose id is already stored
  // overwrites the whole row, including its block flag, with the values of the passed object.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Converts presence between Presence.Type and stored text. One instance serves the insert path
  // and every read path.
  private final PresenceTypeConverter __presenceTypeConverter = new PresenceTypeConverter();

  // Deletes by id only; the other fields of the passed contact are ignored.
  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Prepared statement for delete(String). acquire hands it out and release gives it back so the
  // next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Prepared statement for updateBlockState, acquired and released the same way.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBlockState;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the slot numbers used in bind below: slot n receives the nth
        // listed column.
        return "INSERT OR REPLACE INTO `CONTACT_TABLE` (`id`,`name`,`status`,`username`,`mobile`,`lastUpdatedTimeStamp`,`extra`,`is_new`,`profile_picture`,`thumb_picture`,`presence`,`block`,`fcm_token`,`friend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Each nullable text field binds SQL NULL when absent, so a null getter value is stored as
        // NULL rather than as text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getLastUpdatedTimeStamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastUpdatedTimeStamp());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtra());
        }
        // is_new is an int and is stored as-is, with no null check.
        stmt.bindLong(8, value.getIs_new());
        if (value.getProfile_picture() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProfile_picture());
        }
        if (value.getThumb_picture() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumb_picture());
        }
        final String _tmp;
        // The converter's text for presence goes to slot 11. When the converter returns null, the
        // column is stored as NULL.
        _tmp = __presenceTypeConverter.getValue(value.getPresence());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final int _tmp_1;
        // block and friend are booleans stored as 1 for true and 0 for false, which is what
        // getBlockedContacts' block = 1 filter matches.
        _tmp_1 = value.isBlock() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        if (value.getFcm_token() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFcm_token());
        }
        final int _tmp_2;
        _tmp_2 = value.getFriend() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CONTACT_TABLE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // A null id binds NULL. Since id = NULL is never true in SQL, nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the entity delete, but bound from a plain id string.
        final String _query = "DELETE FROM CONTACT_TABLE WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBlockState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The block value fills placeholder 1 and the id fills placeholder 2, the reverse of the
        // method's parameter order.
        final String _query = "UPDATE CONTACT_TABLE SET block = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Contact contact) {
    // Throws instead of running when called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete for the contact's id; a contact with no stored row changes nothing.
      __deletionAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction opens; the finally block returns it whether or not
    // the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds NULL; id = NULL matches no row, so the call deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Reports the number of rows removed, which is not passed back to the caller, so a missing
      // id is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next call can reuse the same prepared
      // statement.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateBlockState(final String id, final int blocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlockState.acquire();
    int _argIndex = 1;
    // Slots follow the SQL text rather than the parameter list: blocked goes to slot 1 and id to
    // slot 2.
    _stmt.bindLong(_argIndex, blocked);
    _argIndex = 2;
    // A null id binds NULL, so no row is updated.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Any int is written as given. Reads turn any non-zero value into true, so a stored 2 reads
      // as blocked in getContact but is left out of getBlockedContacts.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Given back in finally, as in delete(String), even when the update throws.
      __preparedStmtOfUpdateBlockState.release(_stmt);
    }
  }

  @Override
  public Contact getContact(final String id) {
    final String _sql = "SELECT * FROM CONTACT_TABLE WHERE id = ? LIMIT 1";
    // A fresh query object with one argument slot, released in finally once the row has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; id = NULL matches no row, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread. false skips copying the cursor, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before any row is read; a column absent from the
      // result throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfLastUpdatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeStamp");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
      final int _cursorIndexOfThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_picture");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
      final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final Contact _result;
      // LIMIT 1 gives at most one row. An empty result returns null, so a missing contact shows up
      // as null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new Contact();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpLastUpdatedTimeStamp;
        _tmpLastUpdatedTimeStamp = _cursor.getString(_cursorIndexOfLastUpdatedTimeStamp);
        _result.setLastUpdatedTimeStamp(_tmpLastUpdatedTimeStamp);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final int _tmpIs_new;
        _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
        // is_new is copied back as the raw int.
        _result.setIs_new(_tmpIs_new);
        final String _tmpProfile_picture;
        _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
        _result.setProfile_picture(_tmpProfile_picture);
        final String _tmpThumb_picture;
        _tmpThumb_picture = _cursor.getString(_cursorIndexOfThumbPicture);
        _result.setThumb_picture(_tmpThumb_picture);
        final Presence.Type _tmpPresence;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPresence);
        // The stored presence text goes back through the converter to a Presence.Type.
        _tmpPresence = __presenceTypeConverter.setValue(_tmp);
        _result.setPresence(_tmpPresence);
        final boolean _tmpBlock;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlock);
        // Any non-zero block reads as blocked.
        _tmpBlock = _tmp_1 != 0;
        _result.setBlock(_tmpBlock);
        final String _tmpFcm_token;
        _tmpFcm_token = _cursor.getString(_cursorIndexOfFcmToken);
        _result.setFcm_token(_tmpFcm_token);
        final boolean _tmpFriend;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFriend);
        // friend is decoded the same way, with non-zero meaning true.
        _tmpFriend = _tmp_2 != 0;
        _result.setFriend(_tmpFriend);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the query object are freed in finally, even if a setter or the
      // converter throws.
      _statement.release();
    }
  }

  @Override
  public List<Contact> getContacts() {
    // No ORDER BY, so the rows come in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM CONTACT_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously and loads the whole table into memory at once.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfLastUpdatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeStamp");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
      final int _cursorIndexOfThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_picture");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
      final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      // Presized to the row count; an empty table gives an empty list rather than null.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpLastUpdatedTimeStamp;
        _tmpLastUpdatedTimeStamp = _cursor.getString(_cursorIndexOfLastUpdatedTimeStamp);
        _item.setLastUpdatedTimeStamp(_tmpLastUpdatedTimeStamp);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final int _tmpIs_new;
        _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
        _item.setIs_new(_tmpIs_new);
        final String _tmpProfile_picture;
        _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
        _item.setProfile_picture(_tmpProfile_picture);
        final String _tmpThumb_picture;
        _tmpThumb_picture = _cursor.getString(_cursorIndexOfThumbPicture);
        _item.setThumb_picture(_tmpThumb_picture);
        final Presence.Type _tmpPresence;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPresence);
        // Presence is decoded per row through the same converter used by insert.
        _tmpPresence = __presenceTypeConverter.setValue(_tmp);
        _item.setPresence(_tmpPresence);
        final boolean _tmpBlock;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlock);
        _tmpBlock = _tmp_1 != 0;
        _item.setBlock(_tmpBlock);
        final String _tmpFcm_token;
        _tmpFcm_token = _cursor.getString(_cursorIndexOfFcmToken);
        _item.setFcm_token(_tmpFcm_token);
        final boolean _tmpFriend;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFriend);
        _tmpFriend = _tmp_2 != 0;
        _item.setFriend(_tmpFriend);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this one releases its query object right away because it runs
      // only once.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contact>> getAllContacts() {
    // Sorted by name with SQLite's default binary collation, which compares by byte value, so a
    // name like "Zed" sorts before "amy".
    final String _sql = "SELECT * FROM CONTACT_TABLE ORDER BY name ASC";
    // Acquired once and kept for the life of the LiveData, because every rerun reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches CONTACT_TABLE and reruns the callable off the main thread whenever that
    // table is written while the LiveData is observed. Inserts, deletes and block updates
    // therefore all push a new list. false means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CONTACT_TABLE"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        // Each run opens a fresh cursor over the same statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfLastUpdatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeStamp");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_picture");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
          final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
          final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
          // An empty table gives an empty list, which the LiveData delivers like any other result.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            _item = new Contact();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final String _tmpLastUpdatedTimeStamp;
            _tmpLastUpdatedTimeStamp = _cursor.getString(_cursorIndexOfLastUpdatedTimeStamp);
            _item.setLastUpdatedTimeStamp(_tmpLastUpdatedTimeStamp);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            final int _tmpIs_new;
            _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
            _item.setIs_new(_tmpIs_new);
            final String _tmpProfile_picture;
            _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
            _item.setProfile_picture(_tmpProfile_picture);
            final String _tmpThumb_picture;
            _tmpThumb_picture = _cursor.getString(_cursorIndexOfThumbPicture);
            _item.setThumb_picture(_tmpThumb_picture);
            final Presence.Type _tmpPresence;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = __presenceTypeConverter.setValue(_tmp);
            _item.setPresence(_tmpPresence);
            final boolean _tmpBlock;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlock);
            _tmpBlock = _tmp_1 != 0;
            _item.setBlock(_tmpBlock);
            final String _tmpFcm_token;
            _tmpFcm_token = _cursor.getString(_cursorIndexOfFcmToken);
            _item.setFcm_token(_tmpFcm_token);
            final boolean _tmpFriend;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFriend);
            _tmpFriend = _tmp_2 != 0;
            _item.setFriend(_tmpFriend);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay valid for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released when the callable is finalized, once the LiveData and its
        // callable are no longer reachable.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Contact>> getBlockedContacts() {
    // Matches block = 1 exactly; insert writes 1 for a blocked contact, and updateBlockState
    // stores its value as passed.
    final String _sql = "SELECT * FROM CONTACT_TABLE WHERE block = 1 ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the same table as getAllContacts, so a change to any contact, not only to its block
    // flag, reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CONTACT_TABLE"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfLastUpdatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeStamp");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfThumbPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_picture");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
          final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
          final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
          // With nobody blocked, this yields an empty list.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            _item = new Contact();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final String _tmpLastUpdatedTimeStamp;
            _tmpLastUpdatedTimeStamp = _cursor.getString(_cursorIndexOfLastUpdatedTimeStamp);
            _item.setLastUpdatedTimeStamp(_tmpLastUpdatedTimeStamp);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            final int _tmpIs_new;
            _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
            _item.setIs_new(_tmpIs_new);
            final String _tmpProfile_picture;
            _tmpProfile_picture = _cursor.getString(_cursorIndexOfProfilePicture);
            _item.setProfile_picture(_tmpProfile_picture);
            final String _tmpThumb_picture;
            _tmpThumb_picture = _cursor.getString(_cursorIndexOfThumbPicture);
            _item.setThumb_picture(_tmpThumb_picture);
            final Presence.Type _tmpPresence;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = __presenceTypeConverter.setValue(_tmp);
            _item.setPresence(_tmpPresence);
            final boolean _tmpBlock;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlock);
            // The WHERE clause only returns rows with block = 1, so this is always true here.
            _tmpBlock = _tmp_1 != 0;
            _item.setBlock(_tmpBlock);
            final String _tmpFcm_token;
            _tmpFcm_token = _cursor.getString(_cursorIndexOfFcmToken);
            _item.setFcm_token(_tmpFcm_token);
            final boolean _tmpFriend;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFriend);
            _tmpFriend = _tmp_2 != 0;
            _item.setFriend(_tmpFriend);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released the same way as in getAllContacts, when the callable is finalized.
        _statement.release();
      }
    });
  }
}
