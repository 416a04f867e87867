/*
 * Room converter that stores MediaType as its integer id; a null type is written as TEXT.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.enumeration.MediaType;

public class MediaTypeConverter {
    @TypeConverter
    public MediaType setValue(int type) {
        return MediaType.get(type);
    }

    @TypeConverter
    public int getValue(MediaType type) {
        if (type == null) type = MediaType.TEXT;
        return type.getId();
    }
}
