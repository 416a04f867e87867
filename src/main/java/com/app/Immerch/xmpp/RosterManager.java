package com.app.Immerch.xmpp;

import com.app.Immerch.listener.IListCallback;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.Util;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.EntityBareJid;

/**
 * The session's roster (presence of contacts) and vCards. Contacts are put on the roster with a
 * subscription request; the other side accepts it (Roster.SubscriptionMode.accept_all). The own
 * vCard carries the name (N/FN), the username (NICKNAME) and the profile picture's address (URL),
 * and getUser reads a contact back from the same fields.
 */
public class RosterManager {

	private static RosterManager mInstance;

	private RosterManager() {
	}

	public static synchronized RosterManager getInstance() {
		if (mInstance == null)
			mInstance = new RosterManager();

		return mInstance;
	}

	private static XMPPConnection getConnection() {
		return XMPPSession.getInstance().getXMPPConnection();
	}

	public static Roster getRoster() {
		return Roster.getInstanceFor(getConnection());
	}

	public static boolean isAvailable(String contactId) {
		EntityBareJid jid = XMPPUtils.getEntityBareJid(contactId);
		if (jid == null) return false;
		return getRoster().getPresence(jid).isAvailable();
	}

	public static void addRosterListener(RosterListener listener) {
		getRoster().addRosterListener(listener);
	}

	/**
	 * Adds the contact to the roster and asks for its presence, unless it is there already. Network
	 * work leaves the main thread.
	 */
	public void putIfAbsent(Contact contact) {
		if (contact == null || contact.isCurrentUser()) return;

		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> putIfAbsentSync(contact));
		} else {
			putIfAbsentSync(contact);
		}
	}

	private void putIfAbsentSync(Contact contact) {
		XMPPConnection connection = getConnection();
		if (connection == null || !connection.isAuthenticated()) return;

		EntityBareJid jid = contact.getEntityBareJid();
		if (jid == null) return;

		Roster roster = getRoster();
		if (roster.contains(jid)) return;

		try {
			roster.createItemAndRequestSubscription(jid, contact.getName(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs in the background; the callback gets the roster's entries once every contact was put.
	 */
	public void addMultipleUserInRoster(List<Contact> contacts, IListCallback<RosterEntry> callback) {
		Util.executeInBackground(() -> {
			for (Contact contact : contacts) {
				if (contact == null || contact.isCurrentUser()) continue;
				putIfAbsentSync(contact);
			}

			if (callback != null) {
				callback.response(new ArrayList<>(getRoster().getEntries()));
			}
		});
	}

	/**
	 * Publishes the user's own vCard. Network work leaves the main thread.
	 */
	public void addVCard(User user) {
		if (user == null) return;

		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> addVCardSync(user));
		} else {
			addVCardSync(user);
		}
	}

	private void addVCardSync(User user) {
		XMPPConnection connection = getConnection();
		if (connection == null || !connection.isAuthenticated()) return;

		try {
			VCard vCard = new VCard();
			vCard.setFirstName(user.getName());
			vCard.setNickName(user.getUsername());
			vCard.setField("URL", user.getUser_profile_image());
			XMPPSession.getInstance().getVCardManager().saveVCard(vCard);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a contact from the roster entry and the vCard of contactId. Blocks on the network; null
	 * when neither knows the contact.
	 */
	public static Contact getUser(String contactId) {
		XMPPConnection connection = getConnection();
		if (contactId == null || connection == null || !connection.isAuthenticated()) return null;

		EntityBareJid jid = XMPPUtils.getEntityBareJid(contactId);
		if (jid == null) return null;

		RosterEntry entry = getRoster().getEntry(jid);

		VCard vCard = null;
		try {
			vCard = XMPPSession.getInstance().getVCardManager().loadVCard(jid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String name = vCard == null ? null : vCard.getFirstName();
		String username = vCard == null ? null : vCard.getNickName();
		String picture = vCard == null ? null : vCard.getField("URL");

		if (name == null && entry != null) name = entry.getName();
		if (name == null && username == null) return null;

		Contact contact = new Contact();
		contact.setId(XMPPUtils.removeLocalHost(jid));
		contact.setName(name);
		contact.setUsername(username);
		contact.setProfile_picture(picture);
		return contact;
	}
}
