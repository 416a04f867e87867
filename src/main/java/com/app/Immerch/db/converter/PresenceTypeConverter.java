/*
 * Room converter that stores a Smack Presence.Type by its enum name and reads it back through
 * fromString.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import org.jivesoftware.smack.packet.Presence;

public class PresenceTypeConverter {

    @TypeConverter
    public Presence.Type setValue(String type) {
        return Presence.Type.fromString(type);
    }

    @TypeConverter
    public String getValue(Presence.Type type) {
        // A null type is written as unavailable.
        if (type == null) type = Presence.Type.unavailable;
        return type.name();
    }

}
