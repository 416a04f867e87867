package com.app.Immerch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each id equals the constant's ordinal position (0 to 7). createFromParcel relies on this to
 * index values().
 */
public enum  CallState implements Parcelable {

    NONE(0, "CALL_NONE"),
    INCOMING(1, "CALL_INCOMING"),
    AVAILABLE(2, "CALL_AVAILABLE"),
    MISSED(3, "CALL_MISSED"),
    ANSWERED(4, "CALL_ANSWERED"),
    REJECTED(5, "CALL_REJECTED"),
    BUSY(6, "CALL_BUSY"),
    ENDED(7, "CALL_ENDED"),
    ;

    private static final Map<Integer, CallState> ENUM_MAP_ID;
    private static final Map<String, CallState> ENUM_MAP_NAME;

    // Build an immutable map of String name to enum pairs.
    // Any Map impl can be used.

    static {
        // The static block runs after all constants exist, so values() is complete. Ids and names
        // must stay unique, or a later entry overwrites an earlier one.
        Map<Integer, CallState> map_id = new ConcurrentHashMap<>();
        Map<String, CallState> map_name = new ConcurrentHashMap<>();
        for (CallState instance : CallState.values()) {
            map_id.put(instance.getId(), instance);
            map_name.put(instance.getName(), instance);
        }
        ENUM_MAP_ID = Collections.unmodifiableMap(map_id);
        ENUM_MAP_NAME = Collections.unmodifiableMap(map_name);
    }

    private int id;
    private String name;

    CallState(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns null for an unknown or null name.
     */
    public static CallState get (String name) {
        return ENUM_MAP_NAME.get(name);
    }

    /**
     * Returns null for an id with no matching constant.
     */
    public static CallState get (int id) {
        return ENUM_MAP_ID.get(id);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<CallState> CREATOR = new Creator<CallState>() {
        @Override
        public CallState createFromParcel(Parcel in) {
            // Reads the id and uses it as an index; the name is read only to keep the parcel
            // position. Renumbering or reordering the constants
            // would change which state is restored.
            int id = in.readInt();
            in.readString();
            return CallState.values()[id];
        }

        @Override
        public CallState[] newArray(int size) {
            return new CallState[size];
        }
    };
}
