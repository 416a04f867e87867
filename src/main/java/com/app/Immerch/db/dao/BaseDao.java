package com.app.Immerch.db.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

/**
 * Insert, update and delete shared by the DAOs that extend it.
 */
public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T obj);

    @Update
    void update(T obj);

    @Delete
    void delete(T obj);
}
