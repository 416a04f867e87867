/*
 * Declares Room access to stored contacts: replace-on-conflict insert, delete by object or by id,
 * single and full lookups, LiveData lists sorted by name, and an update of the block flag.
 */
package com.app.Immerch.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.Immerch.model.xmpp.Contact;

import java.util.List;

/**
 * Room queries over CONTACT_TABLE. block is stored as 1 or 0.
 */
@Dao
public interface ContactDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Contact contact);

    @Delete
    void delete(Contact contact);

    @Query("DELETE FROM CONTACT_TABLE WHERE id = :id")
    void delete(String id);

    @Query("SELECT * FROM CONTACT_TABLE WHERE id = :id LIMIT 1")
    Contact getContact(String id);

    @Query("SELECT * FROM CONTACT_TABLE")
    List<Contact> getContacts();

    @Query("SELECT * FROM CONTACT_TABLE ORDER BY name ASC")
    LiveData<List<Contact>> getAllContacts();

    @Query("SELECT * FROM CONTACT_TABLE WHERE block = 1 ORDER BY name ASC")
    LiveData<List<Contact>> getBlockedContacts();

    /**
     * Stores blocked as given; getBlockedContacts lists a contact only when this value is 1.
     */
    @Query("UPDATE CONTACT_TABLE SET block = :blocked WHERE id = :id")
    void updateBlockState(String id, int blocked);
}
