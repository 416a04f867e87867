/*
 * Names the chat kinds, each with a numeric id and a name string, and lets each kind travel in a
 * Parcel as its id.
 */
package com.app.Immerch.enumeration;

import android.os.Parcel;
import android.os.Parcelable;

public enum ChatType implements Parcelable {
    CHAT(0, "CHAT"),
    GROUP(1, "GROUP"),
    CAST(2, "CAST"),
    CALL(3, "CALL"),
    NOTE(4, "NOTE");

    int id;
    String name;


    public static final Parcelable.Creator<ChatType> CREATOR = new Parcelable.Creator<ChatType>() {
        @Override
        public ChatType createFromParcel(Parcel source) {
            // Reads the id back as an index into values(), so each id must equal its constant's
            // position; NOTE writes 4, and values()[4] is NOTE.
            return ChatType.values()[source.readInt()];
        }

        @Override
        public ChatType[] newArray(int size) {
            return new ChatType[size];
        }
    };
    ChatType(int id, String group) {
        this.id = id;
        this.name = group;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }
}
