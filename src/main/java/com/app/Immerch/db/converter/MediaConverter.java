/*
 * Room converter that stores Media as a Gson JSON string, with a new Gson per call.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.Media;
import com.google.gson.Gson;

public class MediaConverter {


    @TypeConverter
    public Media setValue(String data) {
        // A null column gives null media without calling Gson.
        if (data == null) return null;
        return new Gson().fromJson(data, Media.class);
    }

    @TypeConverter
    public String getValue(Media media) {
        return new Gson().toJson(media);
    }

}
