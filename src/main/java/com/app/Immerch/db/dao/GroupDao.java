/*
 * Declares the read queries run against GROUP_TABLE: one group by id, every group, a live list
 * sorted by name, and a count of rows whose id matches.
 */
package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.app.Immerch.model.xmpp.Group;

import java.util.List;

/**
 * Room queries over GROUP_TABLE; insert, update and delete come from BaseDao.
 */
@Dao
public interface GroupDao extends BaseDao<Group> {
    @Query("SELECT * FROM GROUP_TABLE WHERE id = :id LIMIT 1")
    Group getGroup(String id);

    @Query("SELECT * FROM GROUP_TABLE")
    List<Group> getAllGroups();

    @Query("SELECT * FROM GROUP_TABLE ORDER BY name ASC")
    LiveData<List<Group>> getGroups();

    @Query("SELECT COUNT(*) FROM GROUP_TABLE WHERE id = :id")
    int getCount(String id);
}
