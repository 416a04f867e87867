/*
 * Converts app user and group ids into JIDs under SERVICE_NAME and back, reads sender and room ids
 * from incoming messages, and hands connection work to XMPPSession on new threads. The id-to-JID
 * methods go through getJidString, which adds @SERVICE_NAME only when the id has no @. The reverse
 * methods strip @SERVICE_NAME and @conference.SERVICE_NAME. Most JID parsing failures are printed
 * and return null rather than throwing.
 */
package com.app.Immerch.xmpp;

import com.app.Immerch.activity.BaseActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

public class XMPPUtils {

	public static final String APPENDED_MEDIA_TYPE_TEXT = "-MEDIA_TYPE-";

	private static String AT_SIGN = "@";

	public static String getUniqueId() {
		return UUID.randomUUID().toString();
	}

	public static String getUniqueId(MediaType mediaType) {
		// Embeds the media type's id after the marker, e.g. an id of 3 gives
		// "<uuid>-MEDIA_TYPE-3".
		return UUID.randomUUID().toString() + APPENDED_MEDIA_TYPE_TEXT + mediaType.getId();
	}

	/**
	 * Strips the domain only when it starts with SERVICE_NAME: "bob@localhost/x" gives "bob",
	 * "bob@other" is returned whole, and a string without @ gives null.
	 */
	public static String fromJIDToUserName(String jid) {
		String userName = null;

		int atIndex = jid.indexOf("@");
		if (atIndex >= 0 && !jid.isEmpty()) {
			userName = jid;
			String serviceName = jid.substring(atIndex + 1);
			if (serviceName.startsWith(XMPPSession.SERVICE_NAME)) {
				userName = jid.substring(0, atIndex);
			}
		}
		return userName;
	}

	/**
	 * For example "bob" becomes "bob@localhost", "bob@host" is kept unchanged, and null gives the
	 * empty string.
	 */
	public static String getJidString(String userName) {
		String jid;
		if (userName == null) {
			jid = "";
		}
		else if (userName.contains(AT_SIGN)) {
			jid = userName;
		}
		else {
			jid = String.format("%s@%s", userName, XMPPSession.SERVICE_NAME);
		}

		return jid;
	}


	/**
	 * A null from getJid makes requireNonNull throw; the catch turns that into a null result.
	 */
	public static EntityBareJid getEntityBareJid(String userName) {
		EntityBareJid jid = null;
		try {
			Jid fromJid = getJid(userName);
			Objects.requireNonNull(fromJid);
			jid = JidCreate.entityBareFrom((CharSequence) fromJid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jid;
	}

	/**
	 * Puts the group name in the resource part, giving user@domain/group.
	 */
	public static EntityFullJid getFullJid(EntityBareJid entityBareJid, String group){
		return getEntityFullJid(entityBareJid.toString() + "/" + group);
	}

	public static EntityFullJid getEntityFullJid(String userName) {
		EntityFullJid jid = null;
		try {
			String user = getJidString(userName);

			jid = JidCreate.entityFullFrom(user);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jid;
	}

	public static Jid getJid(String userName) {
		Jid jid = null;
		try {
			String user = getJidString(userName);

			jid = JidCreate.from(user);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jid;
	}

	public static EntityBareJid getEntityBareJIdForGroup(String groupName) {
		EntityBareJid countryJID = null;
		try {
			String jidStr = String.format("%s@%s.%s", groupName, XMPPSession.CONFERENCE_NAME, XMPPSession.SERVICE_NAME);
			countryJID = JidCreate.entityBareFrom(jidStr);

		} catch (XmppStringprepException e) {
			e.printStackTrace();
		}
		return countryJID;
	}

	public static Resourcepart getResourcePart(String mUsername) {
		Resourcepart resourcePart = null;
		try {
			resourcePart = Resourcepart.from(mUsername);
		} catch (XmppStringprepException e) {
			e.printStackTrace();
		}
		return resourcePart;
	}

	public static String removeLocalHost(String jidString) {
		if (jidString == null) {
			return "";
		}
		return jidString.replaceAll("@" + XMPPSession.SERVICE_NAME, "")
				.replaceAll("@" +XMPPSession.CONFERENCE_NAME + "." + XMPPSession.SERVICE_NAME, "");
	}

	public static String getFrom(Message message) {
		if (message == null) return "";

		org.jxmpp.jid.Jid jid;
		String from;

		// One-to-one chat takes the bare JID, while other types such as groupchat take the
		// resource, which in a room is the occupant's nickname.
		if (message.getType() == Message.Type.chat) {
			jid = message.getFrom().asBareJid();
			from = jid.toString();

		} else {
			jid = message.getFrom();
			from = jid.getResourceOrEmpty().toString();
		}

		return from.replaceAll("@" + XMPPSession.SERVICE_NAME, "")
                .replaceAll("@" +XMPPSession.CONFERENCE_NAME + "." + XMPPSession.SERVICE_NAME, "");
	}

	public static String removeLocalHost(org.jxmpp.jid.Jid jid) {
		if (jid == null) {
			return "";
		}
		return removeLocalHost(jid.asBareJid().toString());
	}

	public static String fromUserToJId(Contact contact) {
		return getJidString(contact.getId());
	}

	/**
	 * Rebuilds each JID from its string form; a stringprep failure on any contact discards the
	 * whole list and returns null.
	 */
	public static List<org.jxmpp.jid.Jid> getJIds(List<Contact> userList) {
		List<org.jxmpp.jid.Jid> jidList = null;
		try {
			jidList = new ArrayList<>();
			for (Contact user : userList) {
				Jid jid = getJid(user.getId());
				Objects.requireNonNull(jid);
				jidList.add(JidCreate.from((CharSequence) jid));
			}
		} catch (XmppStringprepException e) {
			e.printStackTrace();
			jidList = null;
		}
		return jidList;
	}

	public static String getGroupId(Message message) {
		return message.getFrom().asBareJid().getLocalpartOrNull().toString();
	}

	public static String getGroupId(EntityBareJid jid) {
		return jid.getLocalpartOrNull().toString();
	}

	/**
	 * Groupchat gives the room's local part; any other type gives the sender's bare JID without
	 * its domain.
	 */
	public static String getRoomId(Message message) {
		if (message.getType() == Message.Type.groupchat) {
			return getGroupId(message);
		} else {
			return removeLocalHost(message.getFrom());
		}
	}

	public static void disconnectXMPP() {
		final XMPPSession session = XMPPSession.getInstance();

		session.stopPinging();
		session.getXMPPConnection().disconnect();
	}

	public static void clearGroups() {
		new Thread(() -> {
			GroupChatManager.getInstance().clearBookmarkConferences();
			GroupChatManager.getInstance().clearBookmarkUrls();
		}).start();
	}

	public static void login(String key, iConnectionListener callback) {
		// Always starts a new thread, so the callback fires on that thread or a Smack thread,
		// never the caller's.
		new Thread(() -> XMPPSession.getInstance().login(key, callback)).start();
	}

	/**
	 * Reports systemTime minus serverTime in milliseconds, so a device clock 2000 ms ahead gives
	 * +2000. Nothing is reported without internet or an authenticated connection, and each
	 * getServerTime call queries the server again.
	 */
	public static void fetchServerTime(final IObjectCallback<Long> listener) {
		if (!BaseActivity.hasInternet())
			return;

		new Thread(() -> {
            XMPPSession xmppSession = XMPPSession.getInstance();

			if (XMPPSession.isWorking()) {
				if (xmppSession.getServerTime() == null)
					return;

				long serverTime = xmppSession.getServerTime().getTime();
				long systemTime = System.currentTimeMillis();
				long offset = systemTime - serverTime;

				if (listener != null) {
					listener.response(offset);
				}
			}
		}).start();
	}

	public static String getSender(Message message) {
		return getSender(message.getFrom(), message.getType().equals(Message.Type.groupchat));
	}

	/**
	 * In a room the occupant nickname is the sender, otherwise the bare JID without its domain; if
	 * the result equals RESOURCE_NAME, the bare JID without its domain is used instead.
	 */
	public static String getSender(org.jxmpp.jid.Jid jid, boolean isGroup) {
		String sender;

		if (isGroup) {
			sender = removeLocalHost(jid.getResourceOrEmpty().toString());
		} else {
			sender = removeLocalHost(jid);
		}

		if (sender.equalsIgnoreCase(XMPPSession.RESOURCE_NAME)) {
			sender = removeLocalHost(jid);
		}
		return sender;
	}

	public static boolean isCurrentUser(Message message) {
		return isCurrentUser(getSender(message));
	}


	public static boolean isCurrentUser(String contactId) {
		// Case-insensitive comparison against the logged-in user's id.
		return contactId.equalsIgnoreCase(AppHelper.getId());
	}
}
