/*
 * Holds one group chat's data: Gson-mapped media URLs, member contacts, a creator contact, a
 * last-message summary, sender fields and local media files. Stored groups are looked up through
 * StorageManager. Members can be rebuilt from Smack MUC affiliates. Fields can be filled from a
 * RecentChat, an older Group, a creator Contact or a Media. The lower-cased id feeds the image
 * file names and URLs, and getMinimalJson turns the group into an org.json object with its creator
 * and members.
 */
package com.app.Immerch.model.xmpp;

import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.model.Media;
import com.app.Immerch.xmpp.XMPPUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.Affiliate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;

public class Group {

    /**
     * Gson reads and writes this field under the JSON key media_url, and thumb under
     * media_url_thumb.
     */
    @SerializedName("media_url")
    private String image;

    private String last_message;

    private long last_message_time;

    /**
     * Starts as an empty string so getId can lower-case it before setId is ever called.
     */
    private String id = "";

    private String name;

    @SerializedName("media_url_thumb")
    private String thumb;

    private List<Contact> contacts;

    private String sender_id, sender_name, sender_username;

    /**
     * When this is left null, getType reports GROUP.
     */
    private ChatType type;

    private Contact contact;

    private boolean isTyping = false;

    private int counter;

    private File imageFile, thumbFile;

    public static Group find(String id) {
        return StorageManager.getGroup(id);
    }

    /**
     * Lower-cases on every read and leaves the stored value as it is, so setId("Team1") gives
     * "team1" here and "team1.jpg" from getImageFileName, while getEntityBareJid passes the raw
     * id.
     */
    public String getId() {
        return id.toLowerCase();
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean isTyping() {
        return isTyping;
    }

    public void setTyping(boolean typing) {
        isTyping = typing;
    }

    public String getLast_message() {
        return last_message == null ? "" : last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    /**
     * A message made only of whitespace counts as none, while getLast_message would still return
     * it.
     */
    public boolean hasLastMessage() {
        return last_message != null && !last_message.trim().isEmpty();
    }

    public long getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(long last_message_time) {
        this.last_message_time = last_message_time;
    }

    public ChatType getType() {
        return type == null ? ChatType.GROUP : type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Returns one JID string per contact, in list order. It needs contacts to be set first, for
     * example checked with hasContacts.
     */
    public ArrayList<String> getJIdList() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ids.add(contacts.get(i).getJid().toString());
        }
        return ids;
    }

    /**
     * For a null list it returns a new empty list that is not stored, so adding to it does not
     * change the group.
     */
    public List<Contact> getNonNullContacts() {
        return contacts == null ? new ArrayList<Contact>() : contacts;
    }

    /**
     * A null argument leaves the current members in place. Otherwise the members are replaced with
     * one Contact.find result per affiliate, looked up by the JID after XMPPUtils.removeLocalHost.
     * An empty affiliate list gives an empty member list.
     */
    public void generateContact(List<Affiliate> affiliates) {
        if (affiliates == null) return;
        List<Contact> contacts = new ArrayList<>();
        for (Affiliate affiliate : affiliates) {
            contacts.add(Contact.find(XMPPUtils.removeLocalHost(affiliate.getJid())));
        }
        setContacts(contacts);
    }

    @Override
    public String toString() {
        // Gives name and last message joined by a space, for example "Team hi"; a null message
        // becomes an empty string.
        return String.format("%s %s", name, last_message == null ? "" : last_message);
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public File getThumbFile() {
        return thumbFile;
    }

    public void setThumbFile(File thumbFile) {
        this.thumbFile = thumbFile;
    }

    public EntityBareJid getEntityBareJid() {
        return XMPPUtils.getEntityBareJIdForGroup(id);
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean hasContacts() {
        return contacts != null && contacts.size() > 0;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_username() {
        return sender_username;
    }

    public void setSender_username(String sender_username) {
        this.sender_username = sender_username;
    }

    /**
     * Copies name, time and last message from the row, then the sender fields from its contact, so
     * the row must carry a non-null contact.
     */
    public void updateRecentChat(RecentChat recentChat) {
        setName(recentChat.getName());
        setLast_message_time(recentChat.getTime());
        setLast_message(recentChat.getLastMessage());
        Contact contact = recentChat.getContact();
        setSender_id(contact.getId());
        setSender_name(contact.getName());
        setSender_username(contact.getUsername());
    }

    /**
     * Copies only the display and sender fields. The id, image, members, type and creator stay as
     * they were. A null argument does nothing.
     */
    public void fetchDataFromOldGroup(Group oldGroup) {
        if (oldGroup == null) return;
        setName(oldGroup.getName());
        setSender_id(oldGroup.getSender_id());
        setSender_name(oldGroup.getSender_name());
        setSender_username(oldGroup.getSender_username());
        setLast_message(oldGroup.getLast_message());
        setLast_message_time(oldGroup.getLast_message_time());
    }

    public String getImageFileName() {
        return getId() + ".jpg";
    }

    /**
     * For id "team1" this gives "THUMB_team1.jpg".
     */
    public String getThumbFileName() {
        return "THUMB_" + getImageFileName();
    }

    /**
     * Replaces both URLs with a fixed base plus the file names, so they follow the lower-cased id
     * rather than any URL received earlier.
     */
    public void updateMediaUrl() {
        this.image = "https://media.example/user-face-images/" + getImageFileName();
        this.thumb = "https://media.example/user-face-images/" + getThumbFileName();
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Returns "Created by Ann" for a creator named Ann, or an empty string when no creator is set.
     */
    public String getCreatorName() {
        if (!hasCreator()) return "";
        return "Created by " + contact.getName();
    }

    public boolean hasCreator() {
        return contact != null;
    }

    /**
     * Sets the creator and the three sender fields from the same contact. A null contact does
     * nothing.
     */
    public void updateValues(Contact contact) {
        if (contact == null) return;
        setContact(contact);
        setSender_id(contact.getId());
        setSender_name(contact.getName());
        setSender_username(contact.getUsername());
    }

    /**
     * Goes through contacts directly, so the member list must be non-null.
     */
    public JSONArray getMinimalJsonContacts() {
        JSONArray array = new JSONArray();
        for(Contact contact : contacts) {
            array.put(contact.getMinimalJson());
        }
        return array;
    }

    public JSONArray getMinimizedJSONContacts() {
        JSONArray array = new JSONArray();
        for(Contact contact : contacts) {
            array.put(contact.getMinimizedJSON());
        }
        return array;
    }

    /**
     * On a fresh object accumulate stores each key once, as put would. It needs a creator and a
     * member list, and it returns null if a JSONException is thrown.
     */
    public JSONObject getMinimalJson() {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("id", getId());
            json.accumulate("name", getName());
            json.accumulate("media_url", getImage());
            json.accumulate("sender_id", getSender_id());
            json.accumulate("sender_name", getSender_name());
            json.accumulate("sender_username", getSender_username());
            json.accumulate("contact", getContact().getMinimizedJSON());
            json.accumulate("contacts", getMinimizedJSONContacts());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only for a non-empty list in which every contact has a username. A single contact with
     * a null username makes it false.
     */
    public boolean hasMembers() {
        if (contacts != null && contacts.size() > 0) {
            for (Contact contact : contacts) {
                if (contact.getUsername() == null) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the local image and thumbnail files from the media. A null media leaves both
     * unchanged.
     */
    public void setMedia(Media media) {
        if (media == null) return;
        setImageFile(media.getLocalFile());
        setThumbFile(media.getLocalThumbFile());
    }
}
