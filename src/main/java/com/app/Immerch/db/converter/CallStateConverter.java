/*
 * Room converter that stores CallState as its integer id and maps the int back through
 * CallState.get.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.CallState;

public class CallStateConverter {
    @TypeConverter
    public CallState setValue(int callState) {
        return CallState.get(callState);
    }

    @TypeConverter
    public int getValue(CallState callState) {
        // A null state is written as NONE's id.
        if (callState == null) callState = CallState.NONE;
        return callState.getId();
    }
}
