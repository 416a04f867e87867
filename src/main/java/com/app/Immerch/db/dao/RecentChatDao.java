package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.app.Immerch.model.xmpp.RecentChat;

import java.util.List;

/**
 * Room queries over RECENT_TABLE; insert and update come from BaseDao.
 */
@Dao
public interface RecentChatDao extends BaseDao<RecentChat> {

    /**
     * Without ORDER BY, which of several rows with this jid is returned is unspecified.
     */
    @Query("SELECT * FROM RECENT_TABLE WHERE jid = :jid LIMIT 1")
    RecentChat getItem(String jid);


    @Query("SELECT * FROM RECENT_TABLE WHERE message_id = :message_id LIMIT 1")
    RecentChat getItemByMessageId(String message_id);

    @Query("SELECT * FROM RECENT_TABLE ORDER BY rc_time DESC")
    LiveData<List<RecentChat>> getAllItem();

    @Query("DELETE FROM RECENT_TABLE WHERE jid = :jid")
    void delete(String jid);

    @Query("UPDATE RECENT_TABLE SET counter = 0 WHERE jid = :jid")
    void resetCounter(String jid);

    /**
     * Returns the number of rows changed, 0 when none match.
     */
    @Query("UPDATE RECENT_TABLE SET message_states = :state WHERE message_id = :message_id")
    int updateMessageState(int state, String message_id);

    @Query("DELETE FROM RECENT_TABLE")
    int clear();

    @Query("DELETE FROM RECENT_TABLE WHERE jid = :jid")
    void clear(String jid);

    @Delete
    void delete(RecentChat recentChat);

    /**
     * SUM over no rows is SQL NULL, not 0.
     */
    @Query("SELECT SUM(counter) from recent_table")
    int getUnreadCount();

    @Query("SELECT SUM(counter) from recent_table")
    LiveData<Integer> getLiveUnreadCount();

    @Query("SELECT SUM(counter) from recent_table WHERE jid = :jid ")
    int getUnreadCount(String jid);

    @Query("SELECT COUNT(*) FROM recent_table")
    int getCount();

    /**
     * COUNT(*) always yields one row, so LIMIT does not cap the count; non-zero means the jid
     * exists.
     */
    @Query("SELECT COUNT(*) FROM recent_table WHERE jid = :jid LIMIT 1")
    int isExist(String jid);

    @Query("UPDATE RECENT_TABLE SET call_state = :call_state WHERE jid = :jid")
    void updateCallState(int call_state, String jid);

    /**
     * Only raises state: a value at or below the stored one leaves the row unchanged, so late
     * updates cannot move it back.
     */
    @Query("UPDATE RECENT_TABLE SET message_states = :state WHERE jid = :jid AND message_states < :state")
    void updateStateIfLess(int state, String jid);
    @Query("UPDATE RECENT_TABLE SET message_states = :state WHERE jid = :jid")
    void updateState(int state , String jid);

    @Query("UPDATE RECENT_TABLE SET call_state = :call_state WHERE jid = :jid AND call_state <= '0'")
    void updateCallStateAcknowledgment(int call_state, String jid);

    @Query("UPDATE RECENT_TABLE SET name = :name , image = :image WHERE jid = :jid")
    void updateName(String jid, String name, String image);

}
