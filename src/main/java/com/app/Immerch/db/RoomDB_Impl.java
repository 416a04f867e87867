/*
 * Describes the app's SQLite database to Room: six tables, how to create, drop and check them, and
 * the DAO objects that read and write them. createOpenHelper puts a RoomOpenHelper callback into
 * the open helper built by the configuration's factory. That callback calls createAllTables on a
 * new file, dropAllTables on a destructive upgrade, and onValidateSchema to compare every table
 * with its expected columns. onOpen stores the open database and starts the invalidation tracker
 * over the six tables that createInvalidationTracker lists. Each DAO is built lazily once and
 * shared, and clearAllTables empties all six tables in one transaction.
 */
package com.app.Immerch.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.ChatDao_Impl;
import com.app.Immerch.db.dao.ConferenceDao;
import com.app.Immerch.db.dao.ConferenceDao_Impl;
import com.app.Immerch.db.dao.ContactDao;
import com.app.Immerch.db.dao.ContactDao_Impl;
import com.app.Immerch.db.dao.GroupDao;
import com.app.Immerch.db.dao.GroupDao_Impl;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.db.dao.RecentChatDao_Impl;
import com.app.Immerch.db.dao.StatusDao;
import com.app.Immerch.db.dao.StatusDao_Impl;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // Each DAO field starts null and is set at most once, by its getter; volatile lets a thread that
  // skips the lock see a DAO that another thread has finished building.
  private volatile RecentChatDao _recentChatDao;

  private volatile ChatDao _chatDao;

  private volatile StatusDao _statusDao;

  private volatile ContactDao _contactDao;

  private volatile GroupDao _groupDao;

  private volatile ConferenceDao _conferenceDao;

  // Builds the helper that opens the database file; the callback installed here decides whether
  // the schema is created, migrated or rejected.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 58 is the schema version the delegate reports. The two strings after the delegate are
    // identity hashes: RoomOpenHelper compares the stored hash with the first one and also accepts
    // the second, and createAllTables writes the first, so a file created here passes the check on
    // its next open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(58) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CHAT_TABLE keys rows by message_id, so a second row with the same message id conflicts
        // with the stored one. The NOT NULL marks here must agree with the notNull flags in
        // onValidateSchema, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_TABLE` (`message_id` TEXT NOT NULL, `room_id` TEXT, `message` TEXT, `time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `type` INTEGER, `mediaType` INTEGER, `callState` INTEGER, `callStateAck` INTEGER, `messageState` INTEGER, `states` TEXT, `sender_id` TEXT, `sender_name` TEXT, `sender_username` TEXT, `sender_profile_picture` TEXT, `sender_thumb_picture` TEXT, `sender_fcm_token` TEXT, `group` TEXT, `contact` TEXT, `extra` TEXT, `forward` TEXT, `reply` TEXT, `media` TEXT, `expiry_time` INTEGER NOT NULL, `one_shot` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `isVisibleMessageState` INTEGER NOT NULL, `readAcknowledge` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, PRIMARY KEY(`message_id`))");
        // RECENT_TABLE keeps at most one row per jid, since jid is its only key column; message_id
        // here is nullable and not a key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RECENT_TABLE` (`message_id` TEXT, `image` TEXT, `name` TEXT, `jid` TEXT NOT NULL, `lastMessage` TEXT, `sender_id` TEXT, `counter` INTEGER NOT NULL, `type` INTEGER NOT NULL, `message_states` INTEGER, `states` TEXT, `group` TEXT, `contact` TEXT, `one_shot` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `mediaType` INTEGER, `rc_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `call_state` INTEGER, `call_state_ack` INTEGER, `presence` TEXT, PRIMARY KEY(`jid`))");
        // STATE_TABLE is the only table with an AUTOINCREMENT key: SQLite assigns id when an
        // insert leaves it out, and it does not reuse ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `STATE_TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `message_id` TEXT, `sender_id` TEXT, `messageState` INTEGER, `is_received` INTEGER NOT NULL, `received_time` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `read_time` INTEGER NOT NULL)");
        // CONTACT_TABLE is keyed by a text id that must not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACT_TABLE` (`id` TEXT NOT NULL, `name` TEXT, `status` TEXT, `username` TEXT, `mobile` TEXT, `lastUpdatedTimeStamp` TEXT, `extra` TEXT, `is_new` INTEGER NOT NULL, `profile_picture` TEXT, `thumb_picture` TEXT, `presence` TEXT, `block` INTEGER NOT NULL, `fcm_token` TEXT, `friend` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // GROUP_TABLE declares its key column id fourth; only the PRIMARY KEY clause makes it the
        // key, not its place in the column list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GROUP_TABLE` (`image` TEXT, `last_message` TEXT, `last_message_time` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `thumb` TEXT, `contacts` TEXT, `sender_id` TEXT, `sender_name` TEXT, `sender_username` TEXT, `type` INTEGER, `contact` TEXT, `counter` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // CONFERENCE_TABLE is keyed by an integer id without AUTOINCREMENT, unlike STATE_TABLE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CONFERENCE_TABLE` (`id` INTEGER NOT NULL, `name` TEXT, `is_password_protected` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `password` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that RoomOpenHelper checks on every later
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so running this again overwrites the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '280395424bb9eb89ee351af0b4277bdf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six app tables are dropped; room_master_table stays, and createAllTables
        // rewrites its hash when the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `CHAT_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `RECENT_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `STATE_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `CONTACT_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `GROUP_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `CONFERENCE_TABLE`");
        // Registered callbacks hear of the destructive step after the drops; the null check covers
        // a database built with no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs for a new file after createAllTables has made the tables, so callbacks can already
      // insert rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the tracker and the callbacks below can reach the open
        // database through this object.
        mDatabase = _db;
        // Starts change tracking on this connection; without it, observers of the six tables would
        // not hear of writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run last, after tracking is in place.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before any migration step runs, DBUtil removes FTS content-sync triggers so they cannot
        // fire while a migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order and stops at the first mismatch; RoomOpenHelper rejects
      // the open when the result is not valid and shows the message built here. Each Column holds,
      // in order, the name, SQL type, notNull flag, primary-key position (0 when not in the key),
      // default value and origin.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial map size equals the column count, 29 for CHAT_TABLE.
        final HashMap<String, TableInfo.Column> _columnsCHATTABLE = new HashMap<String, TableInfo.Column>(29);
        // message_id has notNull true and key position 1, matching `message_id` TEXT NOT NULL and
        // PRIMARY KEY(`message_id`) in createAllTables.
        _columnsCHATTABLE.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // time is required but not part of the key: notNull true and key position 0, matching
        // INTEGER NOT NULL.
        _columnsCHATTABLE.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type may be null in CHAT_TABLE, while RECENT_TABLE's type column is notNull.
        _columnsCHATTABLE.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("callState", new TableInfo.Column("callState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("callStateAck", new TableInfo.Column("callStateAck", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("messageState", new TableInfo.Column("messageState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("states", new TableInfo.Column("states", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_username", new TableInfo.Column("sender_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_profile_picture", new TableInfo.Column("sender_profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_thumb_picture", new TableInfo.Column("sender_thumb_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("sender_fcm_token", new TableInfo.Column("sender_fcm_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("forward", new TableInfo.Column("forward", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("expiry_time", new TableInfo.Column("expiry_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("one_shot", new TableInfo.Column("one_shot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("isVisibleMessageState", new TableInfo.Column("isVisibleMessageState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("readAcknowledge", new TableInfo.Column("readAcknowledge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCHATTABLE.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so a table in the file that has a foreign key
        // does not equal this description.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCHATTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCHATTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCHATTABLE = new TableInfo("CHAT_TABLE", _columnsCHATTABLE, _foreignKeysCHATTABLE, _indicesCHATTABLE);
        // TableInfo.read builds the same kind of description from the file's schema, so equals
        // compares what is there with what is expected.
        final TableInfo _existingCHATTABLE = TableInfo.read(_db, "CHAT_TABLE");
        if (! _infoCHATTABLE.equals(_existingCHATTABLE)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so they can be compared.
          return new RoomOpenHelper.ValidationResult(false, "CHAT_TABLE(com.app.Immerch.model.xmpp.Item).\n"
                  + " Expected:\n" + _infoCHATTABLE + "\n"
                  + " Found:\n" + _existingCHATTABLE);
        }
        // RECENT_TABLE has 20 columns, with jid as its only key column.
        final HashMap<String, TableInfo.Column> _columnsRECENTTABLE = new HashMap<String, TableInfo.Column>(20);
        _columnsRECENTTABLE.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // jid has notNull true and key position 1, matching `jid` TEXT NOT NULL and PRIMARY
        // KEY(`jid`).
        _columnsRECENTTABLE.put("jid", new TableInfo.Column("jid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // counter is notNull, so no row can store null for it.
        _columnsRECENTTABLE.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("message_states", new TableInfo.Column("message_states", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("states", new TableInfo.Column("states", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("one_shot", new TableInfo.Column("one_shot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("rc_time", new TableInfo.Column("rc_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("call_state", new TableInfo.Column("call_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("call_state_ack", new TableInfo.Column("call_state_ack", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRECENTTABLE.put("presence", new TableInfo.Column("presence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRECENTTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRECENTTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRECENTTABLE = new TableInfo("RECENT_TABLE", _columnsRECENTTABLE, _foreignKeysRECENTTABLE, _indicesRECENTTABLE);
        final TableInfo _existingRECENTTABLE = TableInfo.read(_db, "RECENT_TABLE");
        if (! _infoRECENTTABLE.equals(_existingRECENTTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "RECENT_TABLE(com.app.Immerch.model.xmpp.RecentChat).\n"
                  + " Expected:\n" + _infoRECENTTABLE + "\n"
                  + " Found:\n" + _existingRECENTTABLE);
        }
        // STATE_TABLE has 9 columns; id is checked as INTEGER, notNull, key position 1.
        final HashMap<String, TableInfo.Column> _columnsSTATETABLE = new HashMap<String, TableInfo.Column>(9);
        _columnsSTATETABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("messageState", new TableInfo.Column("messageState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("is_received", new TableInfo.Column("is_received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSTATETABLE.put("read_time", new TableInfo.Column("read_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSTATETABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSTATETABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSTATETABLE = new TableInfo("STATE_TABLE", _columnsSTATETABLE, _foreignKeysSTATETABLE, _indicesSTATETABLE);
        final TableInfo _existingSTATETABLE = TableInfo.read(_db, "STATE_TABLE");
        if (! _infoSTATETABLE.equals(_existingSTATETABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "STATE_TABLE(com.app.Immerch.model.xmpp.State).\n"
                  + " Expected:\n" + _infoSTATETABLE + "\n"
                  + " Found:\n" + _existingSTATETABLE);
        }
        // CONTACT_TABLE has 14 columns and is keyed by the text id.
        final HashMap<String, TableInfo.Column> _columnsCONTACTTABLE = new HashMap<String, TableInfo.Column>(14);
        _columnsCONTACTTABLE.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("lastUpdatedTimeStamp", new TableInfo.Column("lastUpdatedTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("thumb_picture", new TableInfo.Column("thumb_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("presence", new TableInfo.Column("presence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // block and friend are notNull INTEGER columns, like is_new above.
        _columnsCONTACTTABLE.put("block", new TableInfo.Column("block", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("fcm_token", new TableInfo.Column("fcm_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONTACTTABLE.put("friend", new TableInfo.Column("friend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCONTACTTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCONTACTTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCONTACTTABLE = new TableInfo("CONTACT_TABLE", _columnsCONTACTTABLE, _foreignKeysCONTACTTABLE, _indicesCONTACTTABLE);
        final TableInfo _existingCONTACTTABLE = TableInfo.read(_db, "CONTACT_TABLE");
        if (! _infoCONTACTTABLE.equals(_existingCONTACTTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CONTACT_TABLE(com.app.Immerch.model.xmpp.Contact).\n"
                  + " Expected:\n" + _infoCONTACTTABLE + "\n"
                  + " Found:\n" + _existingCONTACTTABLE);
        }
        // GROUP_TABLE has 13 columns; the map is looked up by name, so the order of the put calls
        // does not matter.
        final HashMap<String, TableInfo.Column> _columnsGROUPTABLE = new HashMap<String, TableInfo.Column>(13);
        _columnsGROUPTABLE.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is declared fourth but is the only key column, so its key position is 1.
        _columnsGROUPTABLE.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("contacts", new TableInfo.Column("contacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("sender_username", new TableInfo.Column("sender_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGROUPTABLE.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGROUPTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGROUPTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGROUPTABLE = new TableInfo("GROUP_TABLE", _columnsGROUPTABLE, _foreignKeysGROUPTABLE, _indicesGROUPTABLE);
        final TableInfo _existingGROUPTABLE = TableInfo.read(_db, "GROUP_TABLE");
        if (! _infoGROUPTABLE.equals(_existingGROUPTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "GROUP_TABLE(com.app.Immerch.model.xmpp.Group).\n"
                  + " Expected:\n" + _infoGROUPTABLE + "\n"
                  + " Found:\n" + _existingGROUPTABLE);
        }
        // CONFERENCE_TABLE has 6 columns; its last check decides the result.
        final HashMap<String, TableInfo.Column> _columnsCONFERENCETABLE = new HashMap<String, TableInfo.Column>(6);
        // id has INTEGER type, notNull and key position 1, matching PRIMARY KEY(`id`).
        _columnsCONFERENCETABLE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONFERENCETABLE.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONFERENCETABLE.put("is_password_protected", new TableInfo.Column("is_password_protected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONFERENCETABLE.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONFERENCETABLE.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCONFERENCETABLE.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCONFERENCETABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCONFERENCETABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCONFERENCETABLE = new TableInfo("CONFERENCE_TABLE", _columnsCONFERENCETABLE, _foreignKeysCONFERENCETABLE, _indicesCONFERENCETABLE);
        final TableInfo _existingCONFERENCETABLE = TableInfo.read(_db, "CONFERENCE_TABLE");
        if (! _infoCONFERENCETABLE.equals(_existingCONFERENCETABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CONFERENCE_TABLE(com.app.Immerch.model.Conference).\n"
                  + " Expected:\n" + _infoCONFERENCETABLE + "\n"
                  + " Found:\n" + _existingCONFERENCETABLE);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "280395424bb9eb89ee351af0b4277bdf", "c71356e59e1fd1e0b3cb396fce26c0c8");
    // The open helper uses the file name from the configuration, where a null name gives an
    // in-memory database, and runs the callback above on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory picks the SQLite implementation that opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no shadow tables and no views whose base tables need
    // tracking.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match createAllTables; a table missing here would change without notifying
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CHAT_TABLE","RECENT_TABLE","STATE_TABLE","CONTACT_TABLE","GROUP_TABLE","CONFERENCE_TABLE");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, since
    // deleting every row can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the six deletes all-or-nothing.
      super.beginTransaction();
      // room_master_table is not emptied, so the identity hash stays and the next open still
      // passes its check.
      _db.execSQL("DELETE FROM `CHAT_TABLE`");
      _db.execSQL("DELETE FROM `RECENT_TABLE`");
      _db.execSQL("DELETE FROM `STATE_TABLE`");
      _db.execSQL("DELETE FROM `CONTACT_TABLE`");
      _db.execSQL("DELETE FROM `GROUP_TABLE`");
      _db.execSQL("DELETE FROM `CONFERENCE_TABLE`");
      // Reached only when every delete succeeded; without this mark, endTransaction rolls all of
      // them back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies pending changes into the main file before VACUUM rebuilds it;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RecentChatDao recentChatDao() {
    // Fast path without the lock once the DAO exists.
    if (_recentChatDao != null) {
      return _recentChatDao;
    } else {
      synchronized(this) {
        // The second test inside the lock stops two threads that both saw null from each building
        // a DAO.
        if(_recentChatDao == null) {
          // The DAO gets this database, so it works through the same open helper and invalidation
          // tracker.
          _recentChatDao = new RecentChatDao_Impl(this);
        }
        return _recentChatDao;
      }
    }
  }

  // Same once-only lazy creation as recentChatDao.
  @Override
  public ChatDao chatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  // Same once-only lazy creation as recentChatDao.
  @Override
  public StatusDao statusDao() {
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }

  // Same once-only lazy creation as recentChatDao.
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Same once-only lazy creation as recentChatDao.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Same once-only lazy creation as recentChatDao.
  @Override
  public ConferenceDao conferenceDao() {
    if (_conferenceDao != null) {
      return _conferenceDao;
    } else {
      synchronized(this) {
        if(_conferenceDao == null) {
          _conferenceDao = new ConferenceDao_Impl(this);
        }
        return _conferenceDao;
      }
    }
  }
}
