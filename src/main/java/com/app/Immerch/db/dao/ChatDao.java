/*
 * Declares the Room operations on chat messages. Writes take a whole Item or update single columns
 * keyed by message id, room or sender. Most reads skip rows whose is_deleted flag is set. Reads
 * come as LiveData that refreshes when CHAT_TABLE changes, as DataSource.Factory for paged lists
 * in time order, or as plain values and lists returned synchronously to the calling thread.
 */
package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.app.Immerch.model.xmpp.Item;

import java.util.List;

/**
 * Room queries over CHAT_TABLE. delete(String) and clear(String) only mark rows is_deleted;
 * delete(Item) and clearTable remove them.
 */
@Dao
public interface ChatDao {
    /**
     * Returns the SQLite row id of the written row. An Item whose primary key is already stored
     * replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(Item item);

    /**
     * Both match the stored row by the Item's primary key, so an Item with no stored row changes
     * nothing.
     */
    @Delete
    void delete(Item item);

    @Update
    void update(Item item);

    /**
     * Only moves a state upward: the row changes when its stored messageState is at most the new
     * one. Returns the number of rows changed, so stored 2 with new 3 gives 1, while stored 3 with
     * new 2 gives 0 and leaves 3 in place.
     */
    @Query("UPDATE CHAT_TABLE SET messageState=:messageState WHERE message_id=:messageId AND messageState<=:messageState")
    int updateMessageState(int messageState, String messageId);

    /**
     * Changes the flag only while the message is still in the given state; once its state has
     * moved on, the call matches nothing.
     */
    @Query("UPDATE CHAT_TABLE SET isVisibleMessageState =:isVisible WHERE message_id=:messageId AND messageState=:messageState")
    void updateChatStateVisibility(String messageId, boolean isVisible, int messageState);

    /**
     * Applies to every message in that state, in all rooms, soft-deleted rows included.
     */
    @Query("UPDATE CHAT_TABLE SET isVisibleMessageState =:isVisible WHERE messageState=:messageState")
    void updateChatStateVisibility(boolean isVisible, int messageState);

    @Query("UPDATE CHAT_TABLE SET readAcknowledge =:readAcknowledge WHERE message_id=:messageId")
    void updateReadAcknowledgment(String messageId, boolean readAcknowledge);

    /**
     * Sets the flag on all of one sender's messages in a room at once.
     */
    @Query("UPDATE CHAT_TABLE SET readAcknowledge =:readAcknowledge WHERE room_id=:roomId AND sender_id=:senderId")
    void updateReadAcknowledgment(String roomId, boolean readAcknowledge, String senderId);

    /**
     * Rewrites the stored name and picture on every message from this sender, in all rooms.
     */
    @Query("UPDATE CHAT_TABLE SET sender_username =:name, sender_profile_picture=:profilePath WHERE sender_id=:senderID")
    void updateName(String senderID, String profilePath, String name);

    @Query("UPDATE CHAT_TABLE SET callState =:callState WHERE message_id=:messageId")
    void updateCallState(String messageId, int callState);

    @Query("UPDATE CHAT_TABLE SET callStateAck=:callStateAck WHERE message_id=:messageId")
    void updateCallStateAcknowledgment(int callStateAck, String messageId);

    @Query("UPDATE CHAT_TABLE SET is_deleted = 1 WHERE message_id=:messageId")
    void delete(String messageId);

    @Query("UPDATE CHAT_TABLE SET is_deleted = 1 WHERE room_id=:roomId")
    void clear(String roomId);

    @Query("DELETE FROM CHAT_TABLE")
    void clearTable();

    /**
     * Returns every row, soft-deleted ones included, with no ORDER BY.
     */
    @Query("SELECT * FROM CHAT_TABLE")
    LiveData<List<Item>> getAllChats();

    @Query("SELECT * FROM CHAT_TABLE WHERE message_id=:messageId AND is_deleted = 0")
    LiveData<Item> getItem(String messageId);

    /**
     * Returns null when no undeleted row has this id.
     */
    @Query("SELECT * FROM CHAT_TABLE WHERE message_id=:messageId AND is_deleted = 0")
    Item getMessage(String messageId);

    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:Room_id AND is_deleted = 0")
    LiveData<List<Item>> getChats(String Room_id);

    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:Room_id AND is_deleted = 0 ORDER BY time ASC")
    DataSource.Factory<Integer, Item> getPagedChat(String Room_id);

    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:room_id AND is_deleted = 0 ORDER BY time ASC")
    LiveData<List<Item>> getSortedChats(String room_id);

    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:Room_id AND is_deleted = 0 ORDER BY time ASC")
    DataSource.Factory<Integer, Item> getSortedMessages(String Room_id);

    /**
     * Counts only undeleted rows, while isExist also counts soft-deleted ones, so a single message
     * after delete(String) gives 0 here and 1 there.
     */
    @Query("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE message_id=:messageId AND is_deleted = 0")
    int getCount(String messageId);

    @Query("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE message_id=:message_id")
    int isExist(String message_id);

    @Query("SELECT * FROM CHAT_TABLE WHERE messageState=:messageState AND sender_id=:senderID AND is_deleted = 0 ORDER BY time ASC")
    List<Item> getPendingChats(int messageState, String senderID);

    @Query("SELECT * FROM CHAT_TABLE WHERE messageState=:messageState AND room_id=:room_id AND sender_id=:senderID AND is_deleted = 0 ORDER BY time ASC")
    List<Item> getPendingChats(String room_id, int messageState, String senderID);

    @Query("SELECT * FROM CHAT_TABLE WHERE sender_id=:senderID AND room_id=:room_id AND is_deleted = 0 ORDER BY time ASC")
    List<Item> getPendingMessage(String room_id, String senderID);

    @Query("SELECT * FROM CHAT_TABLE WHERE sender_id=:senderID AND is_deleted = 0 ORDER BY time ASC")
    List<Item> getPendingMessage(String senderID);

    /**
     * Keeps rows whose state differs from messageState and does not check is_deleted.
     */
    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:roomId AND sender_id=:senderId AND isVisibleMessageState=:isVisibleMessageState AND messageState!=:messageState")
    List<Item> getPendingUnreadChats(String roomId, String senderId, boolean isVisibleMessageState, int messageState);

    /**
     * Selects messages from everyone except senderId, soft-deleted ones included.
     */
    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:roomId AND sender_id!=:senderId AND readAcknowledge=:isReadAcknowledge ORDER BY time ASC")
    List<Item> getPendingReadAcknowledgeChats(String roomId, String senderId, boolean isReadAcknowledge);

    @Query("SELECT * FROM CHAT_TABLE WHERE sender_id!=:senderID AND readAcknowledge=:isReadAcknowledge ORDER BY time ASC")
    List<Item> getPendingReadAcknowledgeChats(String senderID, boolean isReadAcknowledge);

    @Query("SELECT COUNT(message_id) FROM CHAT_TABLE WHERE  sender_id!=:senderID AND readAcknowledge=:isReadAcknowledge")
    int getPendingReadAcknowledgeChatsCount(String senderID, boolean isReadAcknowledge);

    /**
     * Newest undeleted message in the room by time, or null when the room has none.
     */
    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:roomId AND is_deleted = 0 ORDER BY time DESC LIMIT 1")
    Item getLastMessage(String roomId);

    /**
     * Same, but ignores messages sent by senderId.
     */
    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:roomId AND sender_id!=:senderId AND is_deleted = 0 ORDER BY time DESC LIMIT 1")
    Item getLastMessage(String roomId, String senderId);

    @Query("SELECT * FROM CHAT_TABLE WHERE room_id=:Room_id AND is_deleted = 0 ORDER BY time DESC LIMIT 1")
    LiveData<Item> getLiveLastMessage(String Room_id);
}
