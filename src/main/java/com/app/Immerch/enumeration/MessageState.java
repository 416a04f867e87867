/*
 * Lists a message's delivery states (pending, sent, received, read, or error) and parcels each
 * state as its numeric id.
 */
package com.app.Immerch.enumeration;

import android.os.Parcel;
import android.os.Parcelable;

public enum MessageState implements Parcelable {
    PENDING(0), SENT(1), RECEIVED(2), READ(3), ERROR(4);

    private int id;


    public static final Parcelable.Creator<MessageState> CREATOR = new Parcelable.Creator<MessageState>() {
        @Override
        public MessageState createFromParcel(Parcel source) {
            // Uses the id as an index into values(), which works only because ids 0 to 4 follow
            // declaration order; READ writes 3, and values()[3] is READ.
            return MessageState.values()[source.readInt()];
        }

        @Override
        public MessageState[] newArray(int size) {
            return new MessageState[size];
        }
    };
    MessageState(int state) {
        this.id = state;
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
