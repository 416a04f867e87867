/*
 * Represents a chat contact that can travel between Android components as a Parcelable. It is
 * built from a User, from a JSON user string given to setExtra, or by lookup with id. The static
 * find methods check the local database, then the network, then the XMPP roster, and store what
 * they find so later lookups are answered locally. equals and hashCode use the id exactly, while
 * compareTo and removeDuplicates ignore case, and XMPPUtils turns the id into JIDs.
 */
package com.app.Immerch.model.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.register.User;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.network.ParsingHelper;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.xmpp.RosterManager;
import com.app.Immerch.xmpp.XMPPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;

public class Contact implements Comparable<Contact>, Parcelable {


	private String id = "";
	private String name;
	private String status;
	private String username;
	private String mobile;
	private String lastUpdatedTimeStamp;
	private String extra;
	private int is_new;
	private String profile_picture;
	private String thumb_picture;
	private boolean selected = false;

	private Presence.Type presence;

	private boolean block;

	private String fcm_token;

	private boolean friend;

	public Contact() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. presence and friend are not
	 * parcelled, so a copy comes back with presence null and friend false. requireNonNull throws
	 * if the written id was null.
	 */
	protected Contact(Parcel in) {
		id = Objects.requireNonNull(in.readString());
		name = in.readString();
		status = in.readString();
		username = in.readString();
		mobile = in.readString();
		lastUpdatedTimeStamp = in.readString();
		extra = in.readString();
		is_new = in.readInt();
		profile_picture = in.readString();
		thumb_picture = in.readString();
		selected = in.readByte() != 0;
		block = in.readByte() != 0;
		fcm_token = in.readString();
	}

	public static final Creator<Contact> CREATOR = new Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel in) {
			return new Contact(in);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	public static void find(String id, IObjectCallback<Contact> callback) {
		// Runs the lookup on a new thread and calls back on that thread, not the caller's; with a
		// null callback, no lookup happens at all.
		new Thread(() -> {
			if (callback != null) {
				callback.response(find(id));
			}

		}).start();
	}

	public static Contact find(Message message) {
		return find(XMPPUtils.getSender(message));
	}

	public static Contact find(String contactId) {
		// Lookup order is the local database, then NetworkCall.getContactSync, then the roster. A
		// contact found by either fallback is stored so the next call is answered locally. When
		// all three miss, it returns null and stores nothing.
		Contact contact = Controller.getRoomDB().contactDao().getContact(contactId);
		if (contact == null) {
			contact = NetworkCall.getInstance().getContactSync(contactId);
			if (contact == null) {
				contact = RosterManager.getUser(contactId);
			}
			if (contact != null) {
				// store in database
				StorageManager.insertContact(contact);
			}
		}
		return contact;
	}

	public static List<Contact> removeDuplicates(List<Contact> list) {
		// Ids are matched ignoring case. The first contact for each id is kept, and the output
		// keeps the input order.
		Set<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		List<Contact> result = new ArrayList<>();
		for (Contact contact : list) {
			if (set.add(contact.getId())) {
				result.add(contact);
			}
		}
		return result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		if (name == null) {
			return "";
		}
		return name.trim();
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Uses the raw name rather than getName(), and getFirstWord trims it first, so "  Ann Lee "
	 * gives "Ann" and a null or empty name gives "".
	 */
	public String getFirstName() {
		return getFirstWord(name);
	}

	private static String getFirstWord(String s) {
		if (TextUtil.isNullOrEmpty(s)) {
			return "";
		} else {
			String trimmed = s.trim();
			// Splits only on a space character, so a tab does not count and "Ann\tLee" is returned
			// whole.
			int space = trimmed.indexOf(' ');
			if (space > -1) {
				return trimmed.substring(0, space).trim();
			} else {
				return trimmed;
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLastUpdatedTimeStamp() {
		return lastUpdatedTimeStamp;
	}

	public void setLastUpdatedTimeStamp(String lastUpdatedTimeStamp) {
		this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		// A null argument leaves every field unchanged, including the previous extra.
		if (extra == null) {
			return;
		}
		// When the string parses to a User, its values overwrite the id, mobile, token, names,
		// status and pictures. If parsing yields null, the fields stay as they were, but the
		// string is still stored below.
		User user = ParsingHelper.getInstance().UserDataParsing(extra);
		if (user != null) {
			setId(user.getId());
			setMobile(user.getCodeWithMobile());
			setFcm_token(user.getFcm_token());
			setUsername(user.getUsername());
			setName(user.getName());
			setStatus(user.getUser_profile_status());
			setProfile_picture(user.getUser_profile_image());
			setThumb_picture(user.getUser_profile_image_compressed());
		}

		this.extra = extra;
	}

	public boolean isNew() {
		// Only the value 1 counts as new; any other number is false.
		return is_new == 1;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Presence.Type getPresence() {
		return presence;
	}

	public void setPresence(Presence.Type presence) {
		this.presence = presence;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getProfile_picture() {
		return AppHelper.validateUrl(profile_picture);
	}

	public void setProfile_picture(String profile_picture) {
		this.profile_picture = profile_picture;
	}

	public String getThumb_picture() {
		// Checks profile_picture rather than thumb_picture: with no profile picture the thumbnail
		// reads "", and otherwise the stored thumbnail is returned even if it is null.
		if (profile_picture == null) {
			return "";
		}
		return thumb_picture;
	}

	public void setThumb_picture(String thumb_picture) {
		this.thumb_picture = thumb_picture;
	}

	public String getFcm_token() {
		return fcm_token;
	}

	public void setFcm_token(String fcm_token) {
		this.fcm_token = fcm_token;
	}

	/**
	 * Orders by id ignoring case. Returns 0 when ids match ignoring case.
	 */
	@Override
	public int compareTo(Contact o) {
		if (getId().equalsIgnoreCase(o.getId())) {
			return 0;
		} else {
			return getId().compareToIgnoreCase(o.getId());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay in step with the Parcel constructor, so a new field has to go in
		// at the same position in both.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(status);
		dest.writeString(username);
		dest.writeString(mobile);
		dest.writeString(lastUpdatedTimeStamp);
		dest.writeString(extra);
		dest.writeInt(is_new);
		dest.writeString(profile_picture);
		dest.writeString(thumb_picture);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeByte((byte) (block ? 1 : 0));
		dest.writeString(fcm_token);
	}

	public String getNonNullName() {
		// Checks the raw fields, so a name made only of spaces is returned as is instead of
		// falling back to the username.
		if (!StringUtils.isNullOrEmpty(name)) {
			return name;
		} else if (!StringUtils.isNullOrEmpty(username)) {
			return username;
		} else {
			return id;
		}
	}

	public JSONObject getMinimalJson() {
		try {
			JSONObject object = new JSONObject();
			// accumulate puts a value under a new key, and a null value leaves that key out, so
			// unset fields are missing from the result. The method returns null if a JSONException
			// occurs.
			object.accumulate("id", id);
			object.accumulate("name", name);
			object.accumulate("profile_picture", profile_picture);
			object.accumulate("status", status);
			object.accumulate("fcm_token", fcm_token);
			object.accumulate("username", username);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONObject getMinimizedJSON() {
		try {
			JSONObject object = new JSONObject();
			object.accumulate("id", id);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public EntityBareJid getEntityBareJid() {
		return XMPPUtils.getEntityBareJid(getId());
	}

	public Jid getJid() {
		return XMPPUtils.getJid(getId());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Contact contact = (Contact) o;
		// Compares ids case-sensitively, unlike compareTo and removeDuplicates, so "Ab" and "ab"
		// are unequal here but compare as 0 there; hashCode follows this same rule.
		return id.equals(contact.id);
	}

	/**
	 * Scans in order using equals and returns the position of the first contact with the exact
	 * same id, or -1.
	 */
	public static int indexOf(List<Contact> list, Contact o) {
		int index = 0;
		for (Contact contact : list) {
			if (contact.equals(o)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public String toString() {
		return id + " " + name + " " + username + " " + mobile;
	}

	public boolean isCurrentUser() {
		// Case-sensitive, unlike User.isCurrent, which ignores case.
		return getId().equals(AppHelper.getId());
	}

	public boolean getFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public boolean isBlock() {
		return block;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}
}
