/*
 * Room converter between ChatType and an int column; reading maps 0, 1 and 2 to CHAT, GROUP and
 * CAST.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.enumeration.ChatType;

public class GroupTypeConverter {

    @TypeConverter
    public ChatType setValue(int val) {
        if (val == 0) {
            return (ChatType.CHAT);
        } else if (val == 1) {
            return (ChatType.GROUP);
        }else if (val == 2) {
            return (ChatType.CAST);
        }else {
            // Any other value, for example 5, reads back as GROUP, the same type a null is written
            // as.
            return ChatType.GROUP;
        }
    }

    @TypeConverter
    public int getValue(ChatType type) {
        if(type == null){
            type = ChatType.GROUP;
        }

        return type.getId();
    }

}
