/*
 * Room converter that stores a User as a Gson JSON string and parses it back, with a new Gson per
 * call.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.register.User;
import com.google.gson.Gson;

public class UserTypeConverter {
    @TypeConverter
    public User setValue(String data) {
        // A null column gives a null user without calling Gson.
        if (data == null) return null;
        return new Gson().fromJson(data, User.class);
    }

    @TypeConverter
    public String getValue(User user) {
        return new Gson().toJson(user);
    }
}
