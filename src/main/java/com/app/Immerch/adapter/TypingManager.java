/*
 * Tracks which contacts are typing without any view, using the same sender-keyed map and update
 * rules as the list adapter, but changing the map directly on the calling thread. It also builds
 * the line of text that names them. getTypingMessage joins the contact names with commas and picks
 * a singular or plural verb; the two-argument form can instead return a bare typing label.
 */
package com.app.Immerch.adapter;

import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class TypingManager {


    public TypingManager(HashMap<String, Contact> messages) {

        if (messages == null) {
            messages = new HashMap<>();
        }

        // Copies the given map, treating null as empty.
        this.messages = new HashMap<>(messages);
    }

    public static synchronized String getTypingMessage(List<Contact> typingContacts) {

        // An empty list gives an empty string rather than a message.
        if (typingContacts.size() <= 0) {
            return "";
        }

        int cnt = 0;
        StringBuilder message = new StringBuilder();

        for (Contact contact : typingContacts) {

            // Null entries are skipped and not counted; for [Ann, null, Bo] the names are joined
            // as Ann, Bo, cnt reaches 2 and the plural verb is chosen.
            if (contact == null) {
                continue;
            }

            if (message.length() > 0) {
                message.append(", ");
            }

            message.append(contact.getName());
            cnt++;
        }

        message.append(cnt > 1 ? " are " : " is ").append(" typing..");
        return message.toString();
    }

    public static synchronized String getTypingMessage(List<Contact> typingContacts, boolean show_text) {

        if (typingContacts.size() <= 0) {
            return "";
        }
        // With show_text false, any non-empty list gives the same fixed label and no names.
        if (!show_text) {
            return "typing...";
        }

        int cnt = 0;
        StringBuilder message = new StringBuilder();

        for (Contact contact : typingContacts) {

            if (contact == null) continue;

            if (message.length() > 0) {
                message.append(", ");
            }

            message.append(contact.getName());
            cnt++;
        }

        message.append(cnt > 1 ? " are " : " is ").append(" typing...");
        return message.toString();
    }

    /**
     * Maps sender id to contact; getItem positions follow this map's value order.
     */
    private HashMap<String, Contact> messages;

    public int getItemCount() {
        return messages.size();
    }

    public Contact getItem(int position) {
        List<Contact> list = new ArrayList<>(messages.values());
        if (list.size() <= 0) {
            return null;
        } else {
            return list.get(position);
        }
    }

    public synchronized boolean updateTyping(final Message newMessage, final boolean status) {

        String sender = XMPPUtils.getSender(newMessage);

        // Own notices are ignored. A start notice stores the contact found by id or read from the
        // extra JSON, and an end notice removes it; true means a contact was stored or an entry
        // was removed.
        if (AppHelper.getId().equalsIgnoreCase(sender)) {
            return false;
        } else if (status) {
            // retrieve associated contact
            Contact contact = Contact.find(sender);

            if (contact == null) {
                String extra = ExtraExtension.from(newMessage);

                if (extra != null) {
                    contact = new Gson().fromJson(extra, Contact.class);
                }
            }

            if (contact == null) {
                return false;
            }

            messages.put(sender, contact);

            return true;
        }

        return messages.remove(sender) != null;
    }

    public List<Contact> getContacts() {
        return new ArrayList<>(messages.values());
    }

    private List<Contact> contacts;

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public void getContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
