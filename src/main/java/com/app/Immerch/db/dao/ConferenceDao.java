/*
 * Declares Room access to stored Conference rows: whole-object writes, a LiveData list that
 * refreshes on change, and one synchronous lookup by id.
 */
package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.Immerch.model.Conference;

import java.util.List;

/**
 * Room queries over CONFERENCE_TABLE, newest first. Inserting an existing id replaces the row.
 */
@Dao
public interface ConferenceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Conference conference);

    @Delete
    void delete(Conference conference);

    @Query("SELECT * FROM CONFERENCE_TABLE ORDER BY time DESC")
    LiveData<List<Conference>> getConferences();

    /**
     * Runs on the calling thread and gives null when no row has this id.
     */
    @Query("SELECT * FROM CONFERENCE_TABLE WHERE id = :id LIMIT 1")
    Conference getConference(long id);
}
