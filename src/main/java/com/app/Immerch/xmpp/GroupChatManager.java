package com.app.Immerch.xmpp;

import com.app.Immerch.Controller;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.listener.GroupManagerListener;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.bookmarks.BookmarkedURL;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.jxmpp.jid.EntityBareJid;

/**
 * Groups on XEP-0045 rooms at &lt;group id&gt;@conference.localhost. A group's room is persistent and
 * members-only, shows real JIDs to everyone (so members may read the member list), has the group's
 * name as its name and the group's JSON (Group.getMinimalJson) as its description; the creator is its
 * owner and the chosen contacts its members. The nickname in every room is the user's JID, so a
 * room message's sender (XMPPUtils.getSender) is the user id. Rooms are joined without history:
 * messages sent while away come by push. Groups marked for auto-join are also bookmarked
 * (XEP-0048).
 */
public class GroupChatManager {

	private static GroupChatManager mInstance;

	// Groups known to this session, by lower-case id
	private final ConcurrentHashMap<String, Group> groups = new ConcurrentHashMap<>();
	// Groups joined by joinAllConferences, by lower-case id
	private final ConcurrentHashMap<String, Group> autoJoinGroups = new ConcurrentHashMap<>();

	private InvitationListener invitationListener;

	private GroupChatManager() {
	}

	public static synchronized GroupChatManager getInstance() {
		if (mInstance == null)
			mInstance = new GroupChatManager();

		return mInstance;
	}

	private static XMPPConnection getConnection() {
		return XMPPSession.getInstance().getXMPPConnection();
	}

	private static boolean isWorking() {
		XMPPConnection connection = getConnection();
		return connection != null && connection.isAuthenticated();
	}

	private static MultiUserChatManager getMultiUserChatManager() {
		return MultiUserChatManager.getInstanceFor(getConnection());
	}

	private static MultiUserChat getMultiUserChat(Group group) {
		return getMultiUserChatManager().getMultiUserChat(group.getEntityBareJid());
	}

	private static BookmarkManager getBookmarkManager() {
		return BookmarkManager.getBookmarkManager(getConnection());
	}

	/**
	 * Replaces the listener set before, so a new activity does not leave the old one listening.
	 */
	public void setInvitationListener(InvitationListener listener) {
		MultiUserChatManager manager = getMultiUserChatManager();
		if (invitationListener != null) {
			manager.removeInvitationListener(invitationListener);
		}
		invitationListener = listener;
		manager.addInvitationListener(listener);
	}

	/**
	 * Creates and configures the group's room in the background and grants membership to the
	 * group's contacts. The listener hears of the result on that background thread.
	 */
	public void createGroup(Group group, GroupManagerListener listener) {
		Util.executeInBackground(() -> {
			try {
				group.updateValues(AppHelper.getContact());

				MultiUserChat multiUserChat = getMultiUserChat(group);
				multiUserChat.create(AppHelper.getNickNameResourcePart());

				FillableForm form = multiUserChat.getConfigurationForm().getFillableForm();
				form.setAnswer("muc#roomconfig_roomname", group.getName());
				form.setAnswer("muc#roomconfig_roomdesc", group.getMinimalJson().toString());
				form.setAnswer("muc#roomconfig_persistentroom", true);
				form.setAnswer("muc#roomconfig_membersonly", true);
				form.setAnswer("muc#roomconfig_whois", "anyone");
				multiUserChat.sendConfigurationForm(form);

				List<Contact> members = new ArrayList<>();
				for (Contact contact : group.getNonNullContacts()) {
					if (!contact.isCurrentUser()) members.add(contact);
				}
				if (!members.isEmpty()) {
					multiUserChat.grantMembership(XMPPUtils.getJIds(members));
				}

				groups.put(group.getId(), group);

				if (listener != null) listener.onGroupCreated(group);

			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) listener.onError(e);
			}
		});
	}

	/**
	 * Invites the group's contacts, other than the user, into its room.
	 */
	public void sendInvitation(Group group) {
		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> sendInvitationSync(group));
		} else {
			sendInvitationSync(group);
		}
	}

	private void sendInvitationSync(Group group) {
		MultiUserChat multiUserChat = getMultiUserChat(group);
		for (Contact contact : group.getNonNullContacts()) {
			if (contact.isCurrentUser()) continue;
			try {
				multiUserChat.invite(contact.getEntityBareJid(), group.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins the room one was invited into and hands its group to the callback. Blocks. A room this
	 * app made gives its group and creator; for any other room the group has no creator.
	 */
	public void joinGroup(MultiUserChat room, IObjectCallback<Group> callback) {
		try {
			join(room, 0);

			Group group = fetchGroup(room.getRoom());
			if (group == null) return;
			groups.put(group.getId(), group);

			if (callback != null) callback.response(group);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enters the group's room unless already in it, asking for at most historyCount earlier
	 * messages (none when 0). Network work leaves the main thread; the callback gets the room once
	 * entered.
	 */
	public void joinRoom(Group group, int historyCount, IObjectCallback<MultiUserChat> callback) {
		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> joinRoomSync(group, historyCount, callback));
		} else {
			joinRoomSync(group, historyCount, callback);
		}
	}

	private void joinRoomSync(Group group, int historyCount, IObjectCallback<MultiUserChat> callback) {
		try {
			MultiUserChat multiUserChat = getMultiUserChat(group);
			join(multiUserChat, historyCount);
			groups.putIfAbsent(group.getId(), group);

			if (callback != null) callback.response(multiUserChat);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void join(MultiUserChat multiUserChat, int historyCount) throws Exception {
		if (multiUserChat.isJoined()) return;

		MucEnterConfiguration.Builder builder = multiUserChat.getEnterConfigurationBuilder(AppHelper.getNickNameResourcePart());
		if (historyCount > 0) {
			builder.requestMaxStanzasHistory(historyCount);
		} else {
			builder.requestNoHistory();
		}
		multiUserChat.join(builder.build());
	}

	/**
	 * Joins every group marked for auto-join and every conference bookmarked to auto-join. Blocks.
	 */
	public void joinAllConferences() {
		if (!isWorking()) return;

		Map<EntityBareJid, Group> rooms = new LinkedHashMap<>();
		for (Group group : autoJoinGroups.values()) {
			rooms.put(group.getEntityBareJid(), group);
		}

		try {
			for (BookmarkedConference conference : new ArrayList<>(getBookmarkManager().getBookmarkedConferences())) {
				if (!conference.isAutoJoin() || rooms.containsKey(conference.getJid())) continue;
				Group group = new Group();
				group.setId(XMPPUtils.getGroupId(conference.getJid()));
				group.setName(conference.getName());
				group.setType(ChatType.GROUP);
				rooms.put(conference.getJid(), group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Group group : rooms.values()) {
			joinRoomSync(group, 0, null);
		}
	}

	/**
	 * Keeps the group for joinAllConferences and bookmarks its room to auto-join. Blocks.
	 */
	public void markAutoJoin(Group group) {
		if (group == null || group.getType() != ChatType.GROUP) return;

		groups.put(group.getId(), group);
		autoJoinGroups.put(group.getId(), group);

		if (!isWorking()) return;
		try {
			getBookmarkManager().addBookmarkedConference(group.getName(), group.getEntityBareJid(), true,
					AppHelper.getNickNameResourcePart(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The group of this session, or else the group read from its room. Blocks on the network for a
	 * group not seen before; null when there is no such room.
	 */
	public Group getGroup(String id) {
		if (id == null) return null;

		Group group = groups.get(id.toLowerCase());
		if (group != null) return group;

		if (!isWorking()) return null;

		group = fetchGroup(XMPPUtils.getEntityBareJIdForGroup(id));
		if (group != null) groups.put(group.getId(), group);
		return group;
	}

	/**
	 * Builds the group from its room's name and description (the JSON written by createGroup), with
	 * the creator looked up. Null when the room cannot be read.
	 */
	private static Group fetchGroup(EntityBareJid jid) {
		RoomInfo roomInfo;
		try {
			roomInfo = getMultiUserChatManager().getRoomInfo(jid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		Group group = null;
		try {
			group = new Gson().fromJson(roomInfo.getDescription(), Group.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (group == null) group = new Group();

		group.setId(XMPPUtils.getGroupId(jid));
		if (roomInfo.getName() != null) group.setName(roomInfo.getName());
		group.setType(ChatType.GROUP);

		Contact creator = group.getContact();
		if (creator != null) {
			Contact contact = Contact.find(creator.getId());
			if (contact != null) group.updateValues(contact);
		}
		return group;
	}

	/**
	 * The room's owners, admins and members. Blocks; null when the lists cannot be read.
	 */
	public List<Affiliate> getMemberList(Group group) {
		try {
			MultiUserChat multiUserChat = getMultiUserChat(group);
			List<Affiliate> affiliates = new ArrayList<>();
			affiliates.addAll(multiUserChat.getOwners());
			affiliates.addAll(multiUserChat.getAdmins());
			affiliates.addAll(multiUserChat.getMembers());
			return affiliates;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reloads the group's members from its room into the group (in the background) and stores them.
	 */
	public void refreshGroup(Group group) {
		Util.executeInBackground(() -> {
			List<Affiliate> affiliates = getMemberList(group);
			if (affiliates == null) return;

			group.generateContact(affiliates);
			groups.put(group.getId(), group);

			if (Controller.getRoomDB().groupDao().getGroup(group.getId()) != null) {
				Controller.getRoomDB().groupDao().update(group);
			}
		});
	}

	/**
	 * Leaves the group's room and drops its bookmark. Network work leaves the main thread.
	 */
	public void leaveGroup(Group group) {
		if (Util.CheckOnMainThread()) {
			Util.executeInBackground(() -> leaveGroupSync(group));
		} else {
			leaveGroupSync(group);
		}
	}

	private void leaveGroupSync(Group group) {
		groups.remove(group.getId());
		autoJoinGroups.remove(group.getId());

		try {
			MultiUserChat multiUserChat = getMultiUserChat(group);
			if (multiUserChat.isJoined()) multiUserChat.leave();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			getBookmarkManager().removeBookmarkedConference(group.getEntityBareJid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every conference bookmark from the server. Blocks.
	 */
	public void clearBookmarkConferences() {
		if (!isWorking()) return;
		try {
			BookmarkManager bookmarkManager = getBookmarkManager();
			for (BookmarkedConference conference : new ArrayList<>(bookmarkManager.getBookmarkedConferences())) {
				bookmarkManager.removeBookmarkedConference(conference.getJid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every URL bookmark from the server. Blocks.
	 */
	public void clearBookmarkUrls() {
		if (!isWorking()) return;
		try {
			BookmarkManager bookmarkManager = getBookmarkManager();
			for (BookmarkedURL url : new ArrayList<>(bookmarkManager.getBookmarkedURLs())) {
				bookmarkManager.removeBookmarkedURL(url.getURL());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
