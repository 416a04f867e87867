/*
 * Declares the Room contract for State rows in STATE_TABLE: single and varargs writes, a full
 * wipe, and two reads returned as LiveData that re-emit when the table changes.
 */
package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.app.Immerch.model.xmpp.State;

import java.util.List;

@Dao
public interface StatusDao {
    /**
     * With REPLACE, inserting a State whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(State status);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(State... status);

    @Delete
    void delete(State status);

    @Delete
    void deleteAll(State... status);

    @Update
    void update(State status);

    @Update
    void updateAll(State... status);

    @Query("DELETE FROM STATE_TABLE")
    void clearTable();

    @Query("SELECT * FROM STATE_TABLE")
    LiveData<List<State>> getAllStatus();

    @Query("SELECT * FROM STATE_TABLE WHERE message_id=:message_id")
    LiveData<List<State>> getStatus(String message_id);
}
