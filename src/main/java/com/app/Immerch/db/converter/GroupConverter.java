/*
 * Room converter that stores a Group as a Gson JSON string and parses it back, with a new Gson per
 * call.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.xmpp.Group;
import com.google.gson.Gson;

public class GroupConverter {


    @TypeConverter
    public Group setValue(String data) {
        return new Gson().fromJson(data, Group.class);
    }

    @TypeConverter
    public String getValue(Group group) {
        return new Gson().toJson(group);
    }

}
