/*
 * Tracks whether one message has been received and read by one sender, with a time for each, and
 * can be passed between Android components as a Parcelable. Each create overload stamps the
 * current time and, for READ or RECEIVED, sets the matching flag and time only if that flag is
 * still false, so the first stamp is kept. The getStates helpers map contacts to states.
 */
package com.app.Immerch.model.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.Immerch.enumeration.MessageState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class State implements Parcelable {
    /**
     * Shared formatter with English day and month names whatever the device locale: full weekday,
     * two-digit day, short month, then 12-hour time with an AM/PM marker, with two spaces before
     * the hour.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd, MMM,  h:mm aa", Locale.ENGLISH);
    private long id;
    /**
     * Time of the latest state change in epoch milliseconds; every create overload sets it from
     * System.currentTimeMillis().
     */
    private long time;
    private String message_id;
    private String sender_id;
    private MessageState messageState;
    /**
     * Together with received_time, records the first RECEIVED change; create leaves both alone
     * once this is true.
     */
    private boolean is_received;
    private long received_time;
    private boolean is_read;
    private long read_time;

    /**
     * Leaves every field at its default: zero id and times, null strings and state, both flags
     * false.
     */
    public State() {
    }

    /**
     * Copies all nine fields so create can change the copy without touching the caller's State;
     * state must be non-null.
     */
    public State(State state) {
        this.id = state.getId();
        this.sender_id = state.getSender_id();
        this.message_id = state.getMessage_id();
        this.messageState = state.getMessageState();
        this.time = state.getTime();
        this.is_received = state.is_received();
        this.received_time = state.getReceived_time();
        this.is_read = state.is_read();
        this.read_time = state.getRead_time();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a mismatch would shift
     * every later value; any nonzero byte reads back as true.
     */
    protected State(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        message_id = in.readString();
        sender_id = in.readString();
        messageState = in.readParcelable(MessageState.class.getClassLoader());
        is_received = in.readByte() != 0;
        received_time = in.readLong();
        is_read = in.readByte() != 0;
        read_time = in.readLong();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    /**
     * Starts from a fresh State, so both flags are false and the checks below pass for READ or
     * RECEIVED. Example: READ at time t gives is_read true and read_time t, while is_received
     * stays false.
     */
    public static State create(String sender_id, String message_id, MessageState messageState) {
        State state = new State();
        state.sender_id = sender_id;
        state.message_id = message_id;
        state.messageState = messageState;
        state.time = System.currentTimeMillis();

        // Only one branch runs, so READ does not also mark the message received; other states
        // change only messageState and time.
        if (!state.is_read && messageState == MessageState.READ) {
            state.is_read = true;
            state.read_time = state.time;
        } else if (!state.is_received && messageState == MessageState.RECEIVED) {
            state.is_received = true;
            state.received_time = state.time;
        }
        return state;
    }

    /**
     * Starts from a copy of state when one is given, so earlier flags and times carry over.
     * Example: a copy with received_time 100 given RECEIVED at 250 keeps received_time 100 while
     * time becomes 250.
     */
    public static State create(String sender_id, String message_id, MessageState messageState, State state) {
        if (state == null) {
            state = new State();
        } else {
            state = new State(state);
        }
        state.sender_id = sender_id;
        state.message_id = message_id;
        state.messageState = messageState;
        state.time = System.currentTimeMillis();

        if (!state.is_read && messageState == MessageState.READ) {
            state.is_read = true;
            state.read_time = state.time;
        } else if (!state.is_received && messageState == MessageState.RECEIVED) {
            state.is_received = true;
            state.received_time = state.time;
        }
        return state;
    }

    /**
     * Keeps the copied sender and message ids and changes only state, time and flags; state must
     * be non-null.
     */
    public static State create(MessageState messageState, State state) {
        state = new State(state);
        state.messageState = messageState;
        state.time = System.currentTimeMillis();

        if (!state.is_read && messageState == MessageState.READ) {
            state.is_read = true;
            state.read_time = state.time;
        } else if (!state.is_received && messageState == MessageState.RECEIVED) {
            state.is_received = true;
            state.received_time = state.time;
        }
        return state;
    }

    /**
     * Every contact maps to the same State instance, so a change made through one entry shows
     * through all of them.
     */
    public static HashMap<Contact, State> getStates(State state, List<Contact> contacts) {
        HashMap<Contact, State> states = new HashMap<>();
        for (Contact contact : contacts) {
            states.put(contact, state);
        }
        return states;
    }

    public static HashMap<Contact, State> getStates(State state, Contact contact) {
        HashMap<Contact, State> states = new HashMap<>();
        states.put(contact, state);
        return states;
    }

    public static HashMap<Contact, State> getStates(String message_id, MessageState messageState, Contact contact) {
        HashMap<Contact, State> states = new HashMap<>();
        states.put(contact, create(contact.getId(), message_id, messageState));
        return states;
    }

    /**
     * A null list gives an empty map; the current user is skipped, and every other contact gets
     * its own State, with its id as sender_id.
     */
    public static HashMap<Contact, State> getStates(String message_id, MessageState messageState, List<Contact> contacts) {
        HashMap<Contact, State> states = new HashMap<>();
        if(contacts == null){
            return states;
        }
        for (Contact contact : contacts) {
            if (!contact.isCurrentUser()) {
                states.put(contact, create(contact.getId(), message_id, messageState));
            }
        }
        return states;
    }

    public static String getFormattedDateTime(long time) {
        return sdf.format(new Date(time));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public MessageState getMessageState() {
        return messageState;
    }

    public void setMessageState(MessageState messageState) {
        this.messageState = messageState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public boolean is_received() {
        return is_received;
    }

    public void set_received(boolean is_received) {
        this.is_received = is_received;
    }

    public long getReceived_time() {
        return received_time;
    }

    public void setReceived_time(long received_time) {
        this.received_time = received_time;
    }

    /**
     * Writes the same field as set_received, as setIs_read does with set_read.
     */
    public void setIs_received(boolean is_received) {
        this.is_received = is_received;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean is_read() {
        return is_read;
    }

    public void set_read(boolean is_read) {
        this.is_read = is_read;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in the order the Parcel constructor reads them; booleans go as one
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(message_id);
        dest.writeString(sender_id);
        dest.writeParcelable(messageState, flags);
        dest.writeByte((byte) (is_received ? 1 : 0));
        dest.writeLong(received_time);
        dest.writeByte((byte) (is_read ? 1 : 0));
        dest.writeLong(read_time);
    }
}
