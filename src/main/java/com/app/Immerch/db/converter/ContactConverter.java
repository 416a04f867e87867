/*
 * Room converter that stores a Contact as a Gson JSON string and parses it back, building a new
 * Gson on every call.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.xmpp.Contact;
import com.google.gson.Gson;

public class ContactConverter {


    @TypeConverter
    public Contact setValue(String data) {
        return new Gson().fromJson(data, Contact.class);
    }

    @TypeConverter
    public String getValue(Contact contact) {
        return new Gson().toJson(contact);
    }

}
