/*
 * Room converter between MessageState and an int column; reading maps 0 to 4 to PENDING, SENT,
 * RECEIVED, READ and ERROR.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.enumeration.MessageState;

public class MessageStateConverter {


    @TypeConverter
    public MessageState setValue(int val) {
        if (val == 0) {
            return (MessageState.PENDING);
        } else if (val == 1) {
            return (MessageState.SENT);
        } else if (val == 2) {
            return (MessageState.RECEIVED);
        } else if (val == 3) {
            return (MessageState.READ);
        } else if (val == 4) {
            return (MessageState.ERROR);
        }
        // Any other value, for example 7, reads back as PENDING, the same state a null is written
        // as.
        return MessageState.PENDING;
    }

    @TypeConverter
    public int getValue(MessageState state) {
        if (state == null) state = MessageState.PENDING;
        return state.getId();
    }
}
