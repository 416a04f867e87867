/*
 * Room converter that stores a list of contacts as one JSON array string.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.xmpp.Contact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ContactListConverter {


    @TypeConverter
    public List<Contact> setValue(String data) {
        // The TypeToken keeps the element type, so Gson builds Contact objects for each array
        // entry.
        return new Gson().fromJson(data, new TypeToken<List<Contact>>() {
        }.getType());
    }

    @TypeConverter
    public String getValue(List<Contact> contactList) {
        return new Gson().toJson(contactList);
    }

}
