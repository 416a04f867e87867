/*
 * Models one row of the recent-chats list. Four static get factories build a row from an Item plus
 * its sender, from a newly created Group, from an Item plus its Group, or from an Item alone, and
 * update refreshes an existing row from a newer Item. The row keeps the last message, its state
 * and per-contact states, call state, presence and a map of contacts who are typing. From these it
 * builds display values: a cached formatted time, a typing line, a preview text and a tick
 * drawable. The type is stored as a ChatType id, and room_id names the peer or group the row
 * opens.
 */
package com.app.Immerch.model.xmpp;

import android.util.Log;

import com.app.Immerch.R;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.CallState;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.jivesoftware.smack.packet.Presence;

public class RecentChat {

    /**
     * room_id starts as an empty string so isCurrent can call equals on it before any set.
     */
    private String message_id, image, name, room_id = "", lastMessage, sender_id;

    /**
     * counter is the unread count the factories set to 1 for incoming messages; type holds a
     * ChatType id.
     */
    private int counter, type;

    private MessageState messageState;

    private HashMap<Contact, State> states;

    private Group group;

    private Contact contact;

    private boolean typing, one_shot, expired;

    private MediaType mediaType;

    private long time, end_time;

    private CallState callState, call_state_ack;

    /**
     * formatted_time is cleared by setTime and filled lazily. An empty typing_message is replaced
     * by the default text when read.
     */
    private String formatted_time = "", typing_message = "";

    private Presence.Type presence;

    /**
     * Holds only the contacts who are currently typing; it is created on first use by
     * getTypingMap.
     */
    private HashMap<Contact, Boolean> typingMap;

    public RecentChat() {
    }

    /**
     * Builds a one-to-one row: room id, name and picture come from the sender, and the type is
     * always CHAT. The counter becomes 1 only when the message is incoming; for the user's own
     * messages it stays 0.
     */
    public static RecentChat get(Item message, Contact sender) {
        RecentChat recentChat = new RecentChat();
        recentChat.setMessage_id(message.getMessage_id());
        recentChat.setRoom_id(sender.getId());
        recentChat.setName(sender.getName());
        recentChat.setImage(sender.getProfile_picture());
        recentChat.setContact(sender);
        recentChat.setGroup(message.getGroup());
        recentChat.setSender_id(message.getSender_id());
        recentChat.setMediaType(message.getMediaType());
        recentChat.setMessageState(message.getMessageState());
        recentChat.setStates(message.getStates());
        recentChat.setLastMessage(message.getMessage());
        recentChat.setTime(message.getTime());
        recentChat.setEnd_time(0);
        recentChat.setType(ChatType.CHAT.getId());
        recentChat.setCallState(message.getCallState());
        recentChat.setOne_shot(message.isOne_shot());
        recentChat.setExpired(message.isExpired());
        if (!message.isSender()) {
            recentChat.setCounter(1);
        }
        return recentChat;
    }

    /**
     * Builds the row for a newly created group and returns null when the group has no creator, so
     * callers must check for null. The creator's values are applied first and the group's second,
     * so room id, name and image show the group while the creator stays as the contact.
     */
    public static RecentChat get(Group group) {
        RecentChat recentChat = new RecentChat();
        recentChat.setMessage_id(group.getId());
        Contact contact = group.getContact();
        if (contact == null) {
            Log.e("RecentChat", "Group creator is null, Not sure from where it is coming.");
            return null;
        }
        recentChat.updateValues(contact);
        recentChat.updateValues(group);
        recentChat.setSender_id(group.getContact().getId());
        // The creator sees "Has created group" and every other member sees "Added you in group".
        recentChat.setLastMessage(contact.isCurrentUser() ? "Has created group" : "Added you in group");
        recentChat.setMediaType(MediaType.INFO);
        recentChat.setMessageState(MessageState.PENDING);
        // The per-contact states come from State.getStates, called with the group id, PENDING and
        // the group's members.
        recentChat.setStates(State.getStates(recentChat.getMessage_id(), MessageState.PENDING, group.getContacts()));
        // A freshly built row has time 0, so this always stamps the current clock time.
        if (recentChat.getTime() <= 0)
            recentChat.setTime(System.currentTimeMillis());
        recentChat.setType(group.getType().getId());
        recentChat.setCounter(0);
        return recentChat;
    }

    /**
     * Applies the sender contact first, then the group, so the group's room id, name and image
     * win. The type is taken from the group.
     */
    public static RecentChat get(Item message, Group group) {
        RecentChat recentChat = new RecentChat();
        recentChat.setMessage_id(message.getMessage_id());
        recentChat.updateValues(message.getContact());
        recentChat.updateValues(group);
        recentChat.setSender_id(message.getSender_id());
        recentChat.setMediaType(message.getMediaType());
        recentChat.setMessageState(message.getMessageState());
        recentChat.setStates(message.getStates());
        recentChat.setLastMessage(message.getMessage());
        recentChat.setTime(message.getTime());
        recentChat.setType(group.getType().getId());
        recentChat.setCallState(message.getCallState());
        if (!message.isSender()) {
            recentChat.setCounter(1);
        }
        return recentChat;
    }

    /**
     * Takes the group from the message. When it is null, the row keeps the contact's room id, name
     * and image, and the type comes from the message.
     */
    public static RecentChat get(Item message) {
        RecentChat recentChat = new RecentChat();
        recentChat.setMessage_id(message.getMessage_id());
        recentChat.updateValues(message.getContact());
        recentChat.updateValues(message.getGroup());
        recentChat.setSender_id(message.getSender_id());
        recentChat.setMediaType(message.getMediaType());
        recentChat.setMessageState(message.getMessageState());
        recentChat.setStates(message.getStates());
        recentChat.setLastMessage(message.getMessage());
        recentChat.setTime(message.getTime());
        recentChat.setType(message.getType().getId());
        recentChat.setCallState(message.getCallState());
        recentChat.setOne_shot(message.isOne_shot());
        recentChat.setExpired(message.isExpired());
        if (!message.isSender()) {
            recentChat.setCounter(1);
        }
        return recentChat;
    }

    /**
     * Each updateValues overwrites room id, name and image, so the later call decides what the row
     * shows. A null argument does nothing.
     */
    private void updateValues(Contact contact) {
        if (contact == null) return;
        setContact(contact);
        setRoom_id(contact.getId());
        setName(contact.getName());
        setImage(contact.getProfile_picture());
    }

    private void updateValues(Group group) {
        if (group == null) return;
        setGroup(group);
        setRoom_id(group.getId());
        setName(group.getName());
        setImage(group.getImage());
    }

    /**
     * Refreshes the row in place and returns it. It resets the unread counter to 0 and replaces
     * the contact and group even with null, but keeps room id, name and image.
     */
    public RecentChat update(Item message) {
        setMessage_id(message.getMessage_id());
        setMediaType(message.getMediaType());
        setMessageState(message.getMessageState());
        setStates(message.getStates());
        setLastMessage(message.getMessage());
        setTime(message.getTime());
        setType(message.getType().getId());
        setCallState(message.getCallState());
        setOne_shot(message.isOne_shot());
        setExpired(message.isExpired());
        setCounter(0);
        setSender_id(message.getSender_id());
        setContact(message.getContact());
        setGroup(message.getGroup());
        return this;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public MessageState getMessageState() {
        return messageState;
    }

    public void setMessageState(MessageState messageState) {
        this.messageState = messageState;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * False when sender_id is null, because equals(null) returns false.
     */
    public boolean isSender() {
        return AppHelper.getId().equals(getSender_id());
    }

    public boolean isOne_shot() {
        return one_shot;
    }

    public void setOne_shot(boolean one_shot) {
        this.one_shot = one_shot;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getLastMessage() {
        return lastMessage == null ? "" : lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        // Clearing the cache makes getFormattedTime format the new time on its next call.
        this.formatted_time = "";
    }

    /**
     * Formatted once, then cached. A later setTime() clears the cache so the text is refreshed.
     */
    public String getFormattedTime() {
        if (formatted_time == null || formatted_time.trim().isEmpty()) {
            formatted_time = Util.getFormattedDateWithoutDay(getTime());
        }
        return formatted_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        // Unlike getLastMessage, a null message is printed here as "null".
        return name + " " + lastMessage;
    }

    public HashMap<Contact, State> getStates() {
        return states;
    }

    public void setStates(HashMap<Contact, State> states) {
        this.states = states;
    }

    public Group getGroup() {
        return group;
    }

    public MediaType getMediaType() {
        // A null media type is treated as TEXT, which getFormattedLastMessage then shows as plain
        // text.
        return mediaType == null ? MediaType.TEXT : mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getTyping_message() {
        // Stores the default when the text is null or empty, so later reads return it without
        // checking again.
        if (typing_message == null || typing_message.isEmpty()) {
            typing_message = "typing..";
        }
        return typing_message;
    }

    public void setTyping_message(String typing_message) {
        this.typing_message = typing_message;
    }

    public HashMap<Contact, Boolean> getTypingMap() {
        // Creates and stores the map the first time it is read, so this never returns null and
        // callers change the stored map.
        return typingMap == null ? (typingMap = new HashMap<>()) : typingMap;
    }

    public void setTypingMap(HashMap<Contact, Boolean> typingMap) {
        this.typingMap = typingMap;
    }

    /**
     * Removes the contact rather than storing false, so the map size is the number of people
     * typing. A null contact is ignored.
     */
    public void updateTypingMap(Contact contact, boolean isTyping) {
        if (contact == null) return;
        if (isTyping) {
            getTypingMap().put(contact, isTyping);
        } else {
            getTypingMap().remove(contact);
        }
    }

    public boolean isAnyOneTyping() {
        return getTypingMap().size() > 0;
    }

    public String getTypingString() {
        // One-to-one rows, and rows where nobody is typing, get the plain "typing.." text.
        if (!isAnyOneTyping() || type == ChatType.CHAT.getId())
            return "typing..";
        // Joins the first word of each typing contact's name. For example, "Ann Lee" and "Bob"
        // give "Ann, Bob are typing..", and Ann alone gives "Ann is typing..". Names follow
        // HashMap order, so their order is not fixed.
        Set<Contact> items = getTypingMap().keySet();
        ArrayList<Contact> contacts = new ArrayList<>(items);
        StringBuilder builder = new StringBuilder();
        int size = 0;
        for (Contact contact : contacts) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            String name = contact.getName();
            if (name.indexOf(" ") > -1) {
                builder.append(name.substring(0, name.indexOf(" ")));
            } else
                builder.append(name);
            size++;
        }
        builder.append(size > 1 ? " are " : " is ");
        builder.append("typing..");
        return builder.toString();
    }

    public boolean isChat() {
        return getType() == ChatType.CHAT.getId();
    }

    public boolean isGroup() {
        return getType() == ChatType.GROUP.getId();
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public boolean isCast() {
        return getType() == ChatType.CAST.getId();
    }

    public Presence.Type getPresence() {
        return presence;
    }

    public void setPresence(Presence.Type presence) {
        this.presence = presence;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    /**
     * Reads the raw field, so an unset media type counts as not call-related even though
     * getMediaType would report TEXT.
     */
    public boolean isCallRelated() {
        if (mediaType == null) return false;
        return mediaType == MediaType.VIDEO_CALL || mediaType == MediaType.VOICE_CALL;
    }

    public boolean isAudio() {
        return getMediaType() == MediaType.VOICE_CALL || getMediaType() == MediaType.VOICE_CALL;
    }

    public CallState getCall_state_ack() {
        return call_state_ack;
    }

    public void setCall_state_ack(CallState call_state_ack) {
        this.call_state_ack = call_state_ack;
    }

    public String getFormattedLastMessage() {
        // Text and info rows show the message as it is. Calls show the media emoji and a label,
        // with "Missed" added only for MISSED. Any other media shows the emoji and its upper-cased
        // type name.
        String text = getLastMessage();
        MediaType mediaType = getMediaType();
        String body;
        if (getMediaType() == MediaType.TEXT || mediaType == MediaType.INFO) {
            body = getLastMessage();
        } else if (mediaType == MediaType.VOICE_CALL || mediaType == MediaType.VIDEO_CALL) {
            String stamp = "";
            if (getCallState() == CallState.MISSED) stamp = isAudio() ? "Missed Voice Call" : "Missed Video Call";
            else if (getCallState() == CallState.REJECTED) stamp = isAudio() ? "Voice Call" : "Video Call";
            else if (getCallState() == CallState.ANSWERED) stamp = isAudio() ? "Voice Call" : "Video Call";
            else if (getCallState() == CallState.ENDED) stamp = isAudio() ? "Voice Call" : "Video Call";
            else stamp = isAudio() ? "Voice Call" : "Video Call";
            body = MediaType.getEmoji(getMediaType()) + " " + stamp;
        } else
            body = MediaType.getEmoji(getMediaType()) + " " + getMediaType().getName().toUpperCase();
        // A one-shot row adds the one-shot emoji in front and a trailing space. The sender sees
        // the real body, while the receiver sees only the one-shot text.
        text = isOne_shot() ? MediaType.getOneShotEmoji() + " " + (isSender() ? body : MediaType.getOneShotText()) + " " : body;
        // Group rows are prefixed with "You" or the sender's name, for example "Ann: hi", or with
        // the sender's id when no contact is stored for the sender.
        return getType() == ChatType.GROUP.getId() ? String.format("%s: %s", AppHelper.isCurrentUser(getSender_id()) ?
                "You" : getContact() == null ? getSender_id() : getContact().getName(), text) : text;
    }

    /**
     * Maps SENT, RECEIVED, READ and ERROR to their icons; every other state, PENDING included,
     * gets the clock icon.
     */
    public int getMessageStateResource() {
        switch (getMessageState()) {
            case SENT:
                return R.drawable.ic_tick_black;
            case RECEIVED:
                return R.drawable.ic_double_tick_black;
            case READ:
                return R.drawable.ic_read;
            case ERROR:
                return R.drawable.ic_info_red;
            default:
                return R.drawable.ic_clock_black;
        }
    }

    /**
     * Only the available presence type counts as online; a null or any other type does not.
     */
    public boolean isOnline() {
        return presence != null && (presence == Presence.Type.available);
    }

    /**
     * True when the row's room is the current user's own id.
     */
    public boolean isCurrent() {
        return getRoom_id().equals(AppHelper.getId());
    }
}
