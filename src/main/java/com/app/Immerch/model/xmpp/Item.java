/*
 * Represents one chat message as a Parcelable model, built from an incoming Smack XMPP Message
 * (one-to-one or group), from a bare id, or copied per room for a broadcast. The factories read
 * the stanza's extensions first, then updateValues copies sender details from a Contact and room
 * details from a Group. updateMediaType and updateCallStateFromTime derive the call state from the
 * media type, the sender and the message's age. Display helpers turn this state into labels, time
 * strings and drawable ids. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and equality rests on message_id alone while isContentSame compares
 * most of the state field by field.
 */
package com.app.Immerch.model.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.app.Immerch.R;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.Thumb;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.location.Address;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.ForwardExtension;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.extension.ReplyExtension;
import com.app.Immerch.xmpp.extension.TimedExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.Jid;

public class Item implements Parcelable
{
  /**
   * Android's Parcelable factory: createFromParcel delegates to the Parcel constructor, and
   * newArray returns an array of the given size whose slots are all null.
   */
  public static final Creator<Item> CREATOR = new Creator<Item>()
  {
    @NonNull
    @Override
    public Item createFromParcel(Parcel in)
    {
      return new Item(in);
    }

    @Override
    public Item[] newArray(int size)
    {
      return new Item[size];
    }
  };

  /**
   * Both formatters are static, so every Item shares them. "hh" with "a" gives a 12-hour clock, so
   * five past one in the afternoon renders as "01:05 PM".
   */
  private static SimpleDateFormat full_formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
  private static SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
  public static final String BROADCAST = "broadcast_";
  /**
   * Starts as an empty string rather than null, because equals, isContentSame and the Parcel
   * constructor all dereference it.
   */
  private String message_id = "";
  private String room_id, sender_id, sender_fcm_token;
  private String sender_name, sender_username, sender_profile_picture, sender_thumb_picture, message, extra, forward, reply;
  /**
   * A null or blank value means the time has not been formatted yet; getFormattedTime fills it on
   * first use.
   */
  private String formatted_time = null;
  private Group group;
  private Contact contact;
  private MediaType mediaType;
  /**
   * Holds the delivery state of each group member, keyed by Contact. getStates creates the map on
   * demand, so callers should go through that getter instead of reading the field.
   */
  private HashMap<Contact, State> states;
  private Media media;
  /**
   * All three are epoch milliseconds, taken from System.currentTimeMillis or Date.getTime. An
   * expiry_time above zero marks a timed message (see hasExpiry).
   */
  private long time, expiry_time, end_time;
  private int position;
  private MessageState messageState;
  private CallState callState, callStateAck;
  private ChatType type;
  private boolean isVisibleMessageState, readAcknowledge, infoVisible, one_shot = false, expired = false, is_deleted = false;

  public Item() {}

  /**
   * Reads fields in the same order writeToParcel writes them, so a field added to one method must
   * be added at the same position in the other. group, media and position are never written, so
   * they come back as null, null and 0 after a round trip.
   */
  protected Item(Parcel in)
  {
    // requireNonNull throws if the parcel carried a null id, which keeps equals and hashCode from
    // meeting a null message_id.
    message_id = Objects.requireNonNull(in.readString());
    room_id = in.readString();
    sender_name = in.readString();
    message = in.readString();
    time = in.readLong();
    end_time = in.readLong();
    isVisibleMessageState = in.readByte() != 0;
    readAcknowledge = in.readByte() != 0;
    type = (ChatType) in.readSerializable();
    mediaType = (MediaType) in.readSerializable();
    messageState = (MessageState) in.readSerializable();
    callState = (CallState) in.readSerializable();
    callStateAck = (CallState) in.readSerializable();
    sender_id = in.readString();
    sender_username = in.readString();
    sender_profile_picture = in.readString();
    sender_thumb_picture = in.readString();
    extra = in.readString();
    forward = in.readString();
    reply = in.readString();
    formatted_time = in.readString();
    sender_fcm_token = in.readString();
    contact = in.readParcelable(Contact.class.getClassLoader());
    infoVisible = in.readByte() != 0;
    is_deleted = in.readByte() != 0;
    one_shot = in.readByte() != 0;
    expired = in.readByte() != 0;
    expiry_time = in.readLong();
    // The map was written as a count followed by that many Contact/State pairs. getStates creates
    // the map before the first put, and a count of zero leaves it empty.
    int size = in.readInt();
    for (int i = 0; i < size; i++)
    {
      Contact contact1 = in.readParcelable(Contact.class.getClassLoader());
      State state1 = in.readParcelable(State.class.getClassLoader());
      getStates().put(contact1, state1);
    }
  }

  /**
   * Builds an item carrying only its id, which is enough to match other items with equals and
   * hashCode, since both use message_id alone.
   */
  public static Item create(String message_id)
  {
    Item item = new Item();
    item.setMessage_id(message_id);
    return item;
  }

  /**
   * Builds a one-to-one message: the sender's JID becomes both the room id and the sender id.
   * updateMediaType runs after setExpiry_time and replaces expiry_time and one_shot with the
   * values from the MediaTypeExtension.
   */
  public static Item create(Message message)
  {
    String jid = XMPPUtils.getSender(message);
    Item item = new Item();
    item.setRoom_id(jid);
    item.setSender_id(jid);
    item.setMessage_id(message.getStanzaId());
    item.setMessage(message.getBody().trim());
    item.setTime(getTimeFromMessage(message));
    item.setExpiry_time(TimedExtension.from(message));
    item.updateMediaType(MediaTypeExtension.from(message));
    item.setForward(ForwardExtension.from(message));
    item.setReply(ReplyExtension.from(message));
    // updateExtra may decode a Contact and copy its id into sender_id, so the next line puts the
    // JID back as the sender.
    item.updateExtra(ExtraExtension.from(message));
    item.setSender_id(jid);
    item.setMedia(MediaExtension.from(message));

    // The state and type are forced last, so nothing earlier in this method decides them.
    item.setMessageState(MessageState.PENDING);
    item.setType(ChatType.CHAT);
    return item;
  }

  /**
   * Builds a group message whose room id comes from the group id. The sender comes from the
   * contact argument or, when that is null, from a Contact decoded out of the ExtraExtension. The
   * raw extra string is stored only in that second case.
   */
  public static Item create(Message message, Group group, Contact contact)
  {
    Item item = new Item();
    item.setRoom_id(XMPPUtils.getGroupId(message));
    item.setMessage(message.getBody().trim());
    item.setMessage_id(message.getStanzaId());
    item.setTime(getTimeFromMessage(message));
    item.setMessageState(MessageState.PENDING);
    item.setExpiry_time(TimedExtension.from(message));
    item.setMedia(MediaExtension.from(message));
    item.updateMediaType(MediaTypeExtension.from(message));
    item.setForward(ForwardExtension.from(message));
    item.setReply(ReplyExtension.from(message));

    if (contact == null)
    {
      item.updateExtra(ExtraExtension.from(message));
      contact = item.getContact();
    }

    if (contact != null) item.updateValues(contact);

    // Sets sender_username to the group name, which replaces the username the contact supplied,
    // and rebuilds the member states under this item's message_id.
    item.updateValues(group);
    item.updateCallStateFromTime();

    return item;
  }

  /**
   * Clones a message for one recipient room. The id gets "_" and the room id appended, so "m1"
   * sent to room "r9" becomes "m1_r9", and each copy is a distinct item under equals.
   * messageState, callState, contact and states are not copied, and the state therefore reads as
   * PENDING through getMessageState.
   */
  public static Item createBroadcast(Item from, String room_id)
  {
    Item item = new Item();
    item.setRoom_id(room_id);
    item.setMessage(from.getMessage());
    item.setMessage_id(from.getMessage_id() + "_" + room_id);
    item.setTime(from.getTime());
    item.setSender_id(from.getSender_id());
    item.setSender_name(from.getSender_name());
    item.setSender_username(from.getSender_username());
    item.setSender_profile_picture(from.getSender_profile_picture());
    item.setSender_thumb_picture(from.getSender_thumb_picture());
    item.setSender_fcm_token(from.getSender_fcm_token());
    item.setExpiry_time(from.getExpiry_time());
    item.setGroup(from.getGroup());
    item.setType(from.getType());
    item.setMedia(from.getMedia());
    item.setMediaType(from.getMediaType());
    item.setExtra(from.getExtra());
    item.setForward(from.getForward());
    item.setReply(from.getReply());
    return item;
  }

  /**
   * Casts the element directly to CallReceipt, so an element of any other type throws
   * ClassCastException. Returns a fresh receipt with the same value, or null when the element or
   * its value is null.
   */
  public static CallReceipt getCallReceipt(ExtensionElement extensionElement)
  {
    if (extensionElement == null) return null;

    String text = ((CallReceipt) extensionElement).getValue();
    if (text == null) return null;

    return new CallReceipt(text);
  }

  public static SimpleDateFormat getFormatter()
  {
    return formatter;
  }

  public static void setFormatter(SimpleDateFormat formatter)
  {
    Item.formatter = formatter;
  }

  /**
   * Uses the delayed-delivery stamp when the stanza carries one, so a message delivered late keeps
   * its original send time. Otherwise it uses the moment of receipt.
   */
  public static long getTimeFromMessage(Message message)
  {
    DelayInformation delayInformation = DelayInformation.from(message);
    if (delayInformation == null) return System.currentTimeMillis();

    Date date = delayInformation.getStamp();
    return date.getTime();
  }

  /**
   * Stores the raw extra string and, when it is non-null, decodes a Contact from it and copies the
   * sender fields. It then re-applies the current group, because updateValues(contact) has just
   * overwritten sender_username and a non-null group sets it back to the group name.
   */
  private void updateExtra(String extra)
  {
    this.extra = extra;
    if (extra == null) return;

    contact = ExtraExtension.from(extra);
    updateValues(contact);
    updateValues(group);
  }

  public String getMessage_id()
  {
    return message_id;
  }

  public void setMessage_id(String message_id)
  {
    this.message_id = message_id;
  }

  public String getRoom_id()
  {
    return room_id;
  }

  public void setRoom_id(String room_id)
  {
    this.room_id = room_id;
  }

  public long getTime()
  {
    return time;
  }

  public void setTime(long time)
  {
    this.time = time;
    end_time = 0; // reset the end time when time changes
  }

  public long getEnd_time()
  {
    return end_time;
  }

  public void setEnd_time(long end_time)
  {
    this.end_time = end_time;
  }

  public String getExtra()
  {
    return extra;
  }

  public void setExtra(String extra)
  {
    this.extra = extra;
  }

  /**
   * Formats lazily and caches the result. setTime does not clear formatted_time, so the cached
   * text keeps the earlier time until setFormatted_time resets it.
   */
  @NonNull
  public String getFormattedTime()
  {
    if (formatted_time == null || formatted_time.trim().isEmpty())
    {
      formatted_time = formatter.format(new Date(time));
    }

    return formatted_time;
  }

  public String getReply()
  {
    return reply;
  }

  public void setReply(String reply)
  {
    this.reply = reply;
  }

  /**
   * Formatted on every call, unlike getFormattedTime, so it always reflects the current time
   * field.
   */
  public String getFullDateFormatted()
  {
    return full_formatter.format(new Date(time));
  }

  public Group getGroup()
  {
    return group;
  }

  public long getExpiry_time()
  {
    return expiry_time;
  }

  /**
   * A positive expiry turns one_shot on. Zero or a negative value leaves one_shot as it was; it
   * never clears it.
   */
  public void setExpiry_time(long expiry_time)
  {
    this.expiry_time = expiry_time;
    if (expiry_time > 0) one_shot = true;
  }

  public String getSender_name()
  {
    return sender_name;
  }

  public void setSender_name(String sender_name)
  {
    this.sender_name = sender_name;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  /**
   * Text messages return the body as is. Call messages get an emoji plus a label chosen by
   * callState. Any other media type gets its emoji plus its upper-cased name.
   */
  public String getFormattedMessage()
  {
    String last_message = getMessage();
    if (getMediaType() == MediaType.TEXT)
    {
      last_message = getMessage();
    }
    else if (getMediaType() == MediaType.VOICE_CALL || getMediaType() == MediaType.VIDEO_CALL)
    {
      String state;
      if (getCallState() == CallState.MISSED)
      {
        state = isAudio() ? "Missed Voice Call" : "Missed Video Call";
      }
      else if (getCallState() == CallState.REJECTED)
      {
        state = isAudio() ? "Declined Voice Call" : "Declined Video Call";
      }
      else if (getCallState() == CallState.INCOMING)
      {
        state = isAudio() ? "Incoming Voice Call" : "Incoming Video Call";
      }
      else if (getCallState() == CallState.ANSWERED)
      {
        state = isAudio() ? "Answered Voice Call" : "Answered Video Call";
      }
      else if (getCallState() == CallState.ENDED)
      {
        state = isAudio() ? "Voice Call Ended" : "Video Call Ended";
      }
      else
      {
        state = isAudio() ? "Voice Call" : "Video Call";
      }
      last_message = MediaType.getEmoji(getMediaType()) + " " + state;
    }
    else
    {
      last_message = MediaType.getEmoji(getMediaType()) + " " + getMediaType().getName().toUpperCase();
    }

    // Group chats put the sender before the text: a MISSED video call from a contact named N
    // becomes "N: <emoji> Missed Video Call".
    if (getType() == ChatType.GROUP)
    {
      // With a contact, "You" depends on contact.isCurrentUser. Without one it depends on
      // isSender, and otherwise the stored sender_name is used.
      String name = contact == null ? (isSender() ? "You" : getSender_name()) : contact.isCurrentUser() ? "You" : getContact().getName();
      last_message = String.format("%s: %s", name, last_message);
    }
    return last_message;
  }

  /**
   * Replaces a null state with PENDING and stores it, so later reads of the raw field see PENDING
   * too.
   */
  public MessageState getMessageState()
  {
    if (messageState == null) messageState = MessageState.PENDING;
    return messageState;
  }

  public void setMessageState(MessageState messageState)
  {
    this.messageState = messageState;
  }

  public boolean isVisibleMessageState()
  {
    return isVisibleMessageState;
  }

  public void setVisibleMessageState(boolean visibleMessageState)
  {
    isVisibleMessageState = visibleMessageState;
  }

  public boolean getInfoVisible()
  {
    return infoVisible;
  }

  public boolean isReadAcknowledge()
  {
    return readAcknowledge;
  }

  public void setReadAcknowledge(boolean readAcknowledge)
  {
    this.readAcknowledge = readAcknowledge;
  }

  /**
   * Treats a null media type as TEXT without storing that value. isCallRelated and isSticker read
   * the raw field instead.
   */
  public MediaType getMediaType()
  {
    return mediaType == null ? MediaType.TEXT : mediaType;
  }

  public void setMediaType(MediaType mediaType)
  {
    this.mediaType = mediaType;
  }

  public boolean isExpired()
  {
    return expired;
  }

  public void setExpired(boolean expired)
  {
    this.expired = expired;
  }

  /**
   * Replaces the media type, expiry and one_shot with the extension's values, so unlike
   * setExpiry_time it can turn one_shot off. It also clears expired and resets the call state
   * before recomputing it for call messages.
   */
  public void updateMediaType(MediaTypeExtension mediaTypeExtension)
  {
    mediaType = mediaTypeExtension.getMediaType();
    expiry_time = mediaTypeExtension.getExpiry_time();
    one_shot = mediaTypeExtension.is_one_time();
    expired = false;
    callState = CallState.NONE;
    if (isCallRelated())
    {
      updateCallStateFromTime();
    }
  }

  public Contact getContact()
  {
    return contact;
  }

  public void setContact(Contact cont)
  {
    contact = cont;
  }

  public boolean isInfoVisible()
  {
    return infoVisible;
  }

  public void setInfoVisible(boolean infoVisible)
  {
    this.infoVisible = infoVisible;
  }

  public String getFormatted_time()
  {
    return formatted_time;
  }

  public void setFormatted_time(String formatted_time)
  {
    this.formatted_time = formatted_time;
  }

  public String getSender_username()
  {
    return sender_username;
  }

  public void setSender_username(String sender_username)
  {
    this.sender_username = sender_username;
  }

  public String getSenderName()
  {
    return sender_username;
  }

  public String getSender_profile_picture()
  {
    return sender_profile_picture;
  }

  public void setSender_profile_picture(String sender_profile_picture)
  {
    this.sender_profile_picture = sender_profile_picture;
  }

  /**
   * Returns an empty string instead of null, so callers such as isCurrentUser can call string
   * methods on it directly.
   */
  public String getSender_id()
  {
    return sender_id == null ? "" : sender_id;
  }

  public void setSender_id(String sender_id)
  {
    this.sender_id = sender_id;
  }

  public Jid getSenderJid()
  {
    return XMPPUtils.getJid(sender_id);
  }

  public String getSender_thumb_picture()
  {
    return sender_thumb_picture;
  }

  public void setSender_thumb_picture(String sender_thumb_picture)
  {
    this.sender_thumb_picture = sender_thumb_picture;
  }

  /**
   * Defaults a missing type to CHAT and stores it.
   */
  public ChatType getType()
  {
    if (type == null) type = ChatType.CHAT;
    return type;
  }

  public void setType(ChatType type)
  {
    this.type = type;
  }

  public boolean isGroup()
  {
    return getType() == ChatType.GROUP;
  }

  public void setGroup(Group group)
  {
    this.group = group;
  }

  public boolean isCast()
  {
    return getType() == ChatType.CAST;
  }

  public CallState getCallState()
  {
    if (callState == null) callState = CallState.NONE;
    return callState;
  }

  public void setCallState(CallState callState)
  {
    this.callState = callState;
  }

  /**
   * Copies every sender field from a User. The User's profile image paths map onto the picture and
   * thumbnail fields.
   */
  public void setUser(User user)
  {
    setSender_id(user.getId());
    setSender_name(user.getName());
    setSender_username(user.getUsername());
    setSender_profile_picture(user.getUser_profile_image_path());
    setSender_thumb_picture(user.getUser_profile_image_compressed());
    setSender_fcm_token(user.getFcm_token());
  }

  /**
   * Builds a State snapshot stamped with the current time. It reads the raw messageState, which is
   * still null if neither setMessageState nor getMessageState has run.
   */
  public State getStatus()
  {
    State state = new State();
    state.setMessage_id(message_id);
    state.setMessageState(messageState);
    state.setSender_id(sender_id);
    state.setTime(System.currentTimeMillis());
    return state;
  }

  public String getGroupName()
  {
    return group == null ? "" : group.getName();
  }

  public String getGroupImage()
  {
    return group == null ? "" : group.getImage();
  }

  /**
   * Always assigns the group, so passing null clears it. A non-null group overrides
   * sender_username and type and builds a PENDING state for each member. message_id must already
   * be set, because those states are keyed by it.
   */
  public void updateValues(Group group)
  {
    this.group = group;
    if (group == null) return;

    setSender_username(group.getName());
    setType(group.getType());
    setStates(State.getStates(getMessage_id(), MessageState.PENDING, group.getContacts()));
  }

  /**
   * A null contact is ignored and leaves the sender fields untouched, unlike the Group overload,
   * which clears the group.
   */
  public void updateValues(Contact contact)
  {
    if (contact == null) return;

    this.contact = contact;
    setSender_id(contact.getId());
    setSender_name(contact.getName());
    setSender_username(contact.getUsername());
    setSender_thumb_picture(contact.getThumb_picture());
    setSender_profile_picture(contact.getProfile_picture());
    setSender_fcm_token(contact.getFcm_token());
  }

  /**
   * Falls back to Contact.find on the sender id. The result is not stored in the contact field, so
   * every call without a contact repeats the lookup.
   */
  public Contact getNonNullContact()
  {
    Contact contact = getContact();
    if (contact != null) return contact;

    return Contact.find(getSender_id());
  }

  /**
   * Runs the lookup on a new plain Thread, so the callback also runs off the main thread and any
   * UI work in it must be posted back. A null callback starts no thread.
   */
  public void getNonNullContactAsync(IObjectCallback<Contact> callback)
  {
    if (callback == null) return;

    new Thread(() -> callback.response(getNonNullContact())).start();
  }

  public boolean isCallRelated()
  {
    if (mediaType == null) return false;
    return mediaType == MediaType.VOICE_CALL || mediaType == MediaType.VIDEO_CALL;
  }

  /**
   * Reads the raw field, so a null callState counts as not ongoing.
   */
  public boolean isOngoingCall()
  {
    return callState == CallState.INCOMING;
  }

  /**
   * Any message that is not a call gets NONE, and so does a call from the current user. For anyone
   * else's call the age decides: a call sent 45 s ago has a diff of 45000, below 60000, and
   * becomes INCOMING, while one sent 90 s ago becomes MISSED. A timestamp in the future gives a
   * negative diff and also counts as INCOMING.
   */
  public void updateCallStateFromTime()
  {
    callState = CallState.NONE;
    if (!isCallRelated()) return;

    if (isCurrentUser())
    {
      callState = CallState.NONE;
    }
    else
    {
      long diff = System.currentTimeMillis() - getTime();
      if (diff < 60 * 1000)
        callState = CallState.INCOMING;
      else
        callState = CallState.MISSED;
    }
  }

  /**
   * Compares ids ignoring case and treats a null sender as an empty string, whereas isSender uses
   * case-sensitive equals on the raw field.
   */
  private boolean isCurrentUser()
  {
    String current_user_id = AppHelper.getId();
    return getSender_id().equalsIgnoreCase(current_user_id);
  }

  public boolean isAudio()
  {
    return getMediaType() == MediaType.VOICE_CALL;
  }

  public CallState getCallStateAck()
  {
    return callStateAck;
  }

  public void setCallStateAck(CallState callStateAck)
  {
    this.callStateAck = callStateAck;
  }

  /**
   * Returns an empty string instead of null.
   */
  public String getSender_fcm_token()
  {
    return sender_fcm_token == null ? "" : sender_fcm_token;
  }

  public void setSender_fcm_token(String sender_fcm_token)
  {
    this.sender_fcm_token = sender_fcm_token;
  }

  public HashMap<Contact, State> getStates()
  {
    if (states == null)
    {
      states = new HashMap<>();
    }
    return states;
  }

  public void setStates(HashMap<Contact, State> states)
  {
    this.states = states;
  }

  public boolean hasExpiry()
  {
    return expiry_time > 0;
  }

  public boolean isOne_shot()
  {
    return one_shot;
  }

  public void setOne_shot(boolean one_shot)
  {
    this.one_shot = one_shot;
  }

  public boolean isIs_deleted()
  {
    return is_deleted;
  }

  public void setIs_deleted(boolean is_deleted)
  {
    this.is_deleted = is_deleted;
  }

  public String getForward()
  {
    return forward;
  }

  public void setForward(String forward)
  {
    this.forward = forward;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * The write order mirrors the Parcel constructor field for field, and the states go last as a
   * count followed by key/value pairs. message_id must be non-null here, or reading the parcel
   * back throws.
   */
  @Override
  public void writeToParcel(@NonNull Parcel parcel, int i)
  {
    parcel.writeString(message_id);
    parcel.writeString(room_id);
    parcel.writeString(sender_name);
    parcel.writeString(message);
    parcel.writeLong(time);
    parcel.writeLong(end_time);
    parcel.writeByte((byte) (isVisibleMessageState ? 1 : 0));
    parcel.writeByte((byte) (readAcknowledge ? 1 : 0));
    parcel.writeSerializable(type);
    parcel.writeSerializable(mediaType);
    parcel.writeSerializable(messageState);
    parcel.writeSerializable(callState);
    parcel.writeSerializable(callStateAck);
    parcel.writeString(sender_id);
    parcel.writeString(sender_username);
    parcel.writeString(sender_profile_picture);
    parcel.writeString(sender_thumb_picture);
    parcel.writeString(extra);
    parcel.writeString(forward);
    parcel.writeString(reply);
    parcel.writeString(formatted_time);
    parcel.writeString(sender_fcm_token);
    parcel.writeParcelable(contact, i);
    parcel.writeByte((byte) (infoVisible ? 1 : 0));
    parcel.writeByte((byte) (is_deleted ? 1 : 0));
    parcel.writeByte((byte) (one_shot ? 1 : 0));
    parcel.writeByte((byte) (expired ? 1 : 0));
    parcel.writeLong(expiry_time);
    parcel.writeInt(getStates().size());
    for (Map.Entry<Contact, State> entry : getStates().entrySet())
    {
      parcel.writeParcelable(entry.getKey(), i);
      parcel.writeParcelable(entry.getValue(), i);
    }
  }

  public boolean isSticker()
  {
    return mediaType == MediaType.STICKER;
  }

  /**
   * Describes the current user as JSON, labelled "group" or "chat" according to isGroup.
   * accumulate on a new object acts like put for each distinct key. On a JSONException the trace
   * is printed and whatever keys were already added are returned.
   */
  public String getExtraJson()
  {
    JSONObject values = new JSONObject();
    try
    {
      User user = AppHelper.getUser();
      values.accumulate("type", isGroup() ? "group" : "chat");
      values.accumulate("id", user.getId());
      values.accumulate("name", user.getName());
      values.accumulate("username", user.getUsername());
      values.accumulate("status", user.getUser_profile_status());
      values.accumulate("profile_picture", user.getUser_profile_image());
      values.accumulate("fcm_token", user.getFcm_token());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return values.toString();
  }

  private String getChatExtraJson()
  {
    JSONObject values = new JSONObject();
    try
    {
      User user = AppHelper.getUser();
      values.accumulate("type", "chat");
      values.accumulate("id", user.getId());
      values.accumulate("name", user.getName());
      values.accumulate("username", user.getUsername());
      values.accumulate("status", user.getUser_profile_status());
      values.accumulate("profile_picture", user.getUser_profile_image());
      values.accumulate("fcm_token", user.getFcm_token());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return values.toString();
  }

  /**
   * Describes the group and the sending contact as JSON. It dereferences getGroup and getContact,
   * so both must be non-null.
   */
  private String getGroupExtraJson()
  {
    JSONObject values = new JSONObject();
    try
    {
      values.accumulate("id", getGroup().getId());
      values.accumulate("name", getGroupName());
      values.accumulate("media_url", getGroup().getImage());
      values.accumulate("sender_id", getContact().getId());
      values.accumulate("sender_name", getContact().getName());
      values.accumulate("sender_username", getContact().getUsername());
      values.accumulate("type", "GROUP");
      values.accumulate("contact", getContact().getMinimalJson());
      values.accumulate("contacts", getGroup().getMinimalJsonContacts());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return values.toString();
  }

  /**
   * Builds local media from a captured file. The position and message_id are copied at this
   * moment, so set them first. A thumbnail path and bytes are added only when the Thumb has a
   * thumbnail file.
   */
  public void setMedia(Thumb thumb, long duration)
  {
    Media media = new Media();
    media.setMediaType(thumb.getMediaType());
    media.setLocal_url(thumb.getFile().getPath());
    media.setSize(thumb.getFile().length());
    media.setDuration(duration);
    media.setLocal(true);
    media.setPosition(position);
    media.setMessage_id(getMessage_id());
    if (thumb.getThumb() != null)
    {
      media.setLocal_thumb_url(thumb.getThumb().getPath());
      media.setThumb(thumb.getBytes());
    }
    this.media = media;
  }

  /**
   * Builds location media, storing latitude and longitude as strings and the full address as the
   * description. position and message_id are copied at this moment, like the Thumb overload.
   */
  public void setMedia(Address address, MediaType mediaType)
  {
    Media mediaLocation = new Media();
    mediaLocation.setMediaType(mediaType);
    mediaLocation.setLocal(true);
    mediaLocation.setPosition(position);
    mediaLocation.setMessage_id(message_id);
    mediaLocation.setLatitude(String.valueOf(address.getLatitude()));
    mediaLocation.setLongitude(String.valueOf(address.getLongitude()));
    mediaLocation.setDescription(address.getFullAddress());
    media = mediaLocation;
  }

  public int getPosition()
  {
    return position;
  }

  /**
   * Keeps any attached media at the same position as the item.
   */
  public void setPosition(int position)
  {
    this.position = position;
    if (media != null) media.setPosition(position);
  }

  public boolean isSender()
  {
    return AppHelper.getId().equals(sender_id);
  }

  /**
   * Maps each message state to its status drawable and returns 0 for any state the switch does not
   * list.
   */
  public int getStatusResource()
  {
    switch (getMessageState())
    {

      case PENDING:
        return R.drawable.ic_clock;

      case SENT:
        return R.drawable.ic_tick;

      case RECEIVED:
        return R.drawable.ic_double_tick;

      case READ:
        return R.drawable.ic_read;

      case ERROR:
        return R.drawable.ic_info_white;
    }
    return 0;
  }

  public Media getMedia()
  {
    return media;
  }

  public void setMedia(Media media)
  {
    this.media = media;
  }

  public String getMediaUrl()
  {
    return media == null ? "" : media.getUrl();
  }

  public String getThumbUrl()
  {
    return media == null ? "" : media.getThumbUrl();
  }

  public byte[] getCompressedBytes()
  {
    return media == null ? null : media.getThumb();
  }

  /**
   * Unlike setMedia(Media), also stamps the item's current position and message_id onto the new
   * media.
   */
  public void updateMedia(Media media)
  {
    this.media = media;
    if (media == null) return;

    media.setPosition(position);
    media.setMessage_id(message_id);
  }

  /**
   * hashCode and equals use only message_id, so two items with the same id are equal in sets and
   * maps whatever their content. The exact class check means an instance of a subclass never
   * equals a plain Item.
   */
  @Override
  public int hashCode()
  {
    return Objects.hash(message_id);
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null) return false;
    if (getClass() != o.getClass()) return false;
    Item that = (Item) o;
    return message_id.equals(that.message_id);
  }

  /**
   * Compares the displayable state field by field, including times, states, media, group, contact
   * and the cached formatted_time. It leaves out sender name, username and pictures, forward,
   * reply, readAcknowledge, infoVisible, is_deleted and position.
   */
  public boolean isContentSame(Item that)
  {
    return time == that.time && end_time == that.end_time &&
        isVisibleMessageState == that.isVisibleMessageState && message_id.equals(that.message_id) && Objects.equals(room_id, that.room_id) && Objects.equals(message, that.message) && type == that.type && expired == that.expired && one_shot == that.one_shot && expiry_time == that.expiry_time && mediaType == that.mediaType && callState == that.callState && callStateAck == that.callStateAck && messageState == that.messageState && Objects.equals(states, that.states) && Objects.equals(sender_id, that.sender_id) && Objects.equals(sender_fcm_token, that.sender_fcm_token) && Objects.equals(group, that.group) && Objects.equals(contact, that.contact) && Objects.equals(extra, that.extra) && Objects.equals(media, that.media) && Objects.equals(formatted_time, that.formatted_time);
  }

  public boolean isText()
  {
    return getMediaType() == MediaType.TEXT;
  }

  /**
   * Copying is allowed only for text that is neither one-shot nor expired.
   */
  public boolean canCopy()
  {
    return isText() && !isOne_shot() && !isExpired();
  }

  /**
   * Produces a line such as "[dd/MM/yyyy hh:mm a] You: <formatted message>", using full_formatter
   * for the date and getFormattedMessage for the text.
   */
  public String getCopyFormat()
  {
    String name = isSender() ? "You" : getSender_name();
    return "[" + getFullDateFormatted() + "] " + name + ": " + getFormattedMessage();
  }

  /**
   * Returns true when the item has no media at all, and otherwise defers to the media itself.
   */
  public boolean hasRemoteUrl()
  {
    return media == null || media.hasRemoteUrl();

  }
}
