package com.app.Immerch.xmpp;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.listener.IListCallback;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jxmpp.jid.Jid;

/**
 * Blocking on the server (XEP-0191 blocking command). The contact table's block flag follows the
 * server's block list: it is rewritten when the list is read and when the server pushes a change.
 * Callbacks run on the main thread.
 */
public class BlockManager {

	private static BlockManager mInstance;

	private final XMPPConnection connection;
	private final BlockingCommandManager blockingCommandManager;

	private BlockManager(XMPPConnection connection) {
		this.connection = connection;
		blockingCommandManager = BlockingCommandManager.getInstanceFor(connection);
		blockingCommandManager.addJidsBlockedListener(jids -> updateBlock(jids, true));
		blockingCommandManager.addJidsUnblockedListener(jids -> updateBlock(jids, false));
	}

	/**
	 * One manager per connection; asking again for the same connection returns it.
	 */
	public static synchronized BlockManager getInstance(XMPPConnection connection) {
		if (mInstance == null || mInstance.connection != connection)
			mInstance = new BlockManager(connection);

		return mInstance;
	}

	private static void updateBlock(List<Jid> jids, boolean blocked) {
		for (Jid jid : jids) {
			StorageManager.updateBlockAsync(XMPPUtils.removeLocalHost(jid), blocked);
		}
	}

	/**
	 * Blocks the contact when its flag is set, else unblocks it. If the server refuses, the
	 * contact's flag is turned back. The callback gets the contact either way.
	 */
	public void update(Contact contact, IObjectCallback<Contact> callback) {
		Util.executeInBackground(() -> {
			try {
				List<Jid> jids = Collections.singletonList(contact.getJid());
				if (contact.isBlock()) {
					blockingCommandManager.blockContacts(jids);
				} else {
					blockingCommandManager.unblockContacts(jids);
				}
			} catch (Exception e) {
				e.printStackTrace();
				contact.setBlock(!contact.isBlock());
			}

			if (callback != null) {
				Util.executeOnMain(() -> callback.response(contact));
			}
		});
	}

	/**
	 * Reads the block list from the server, sets the block flag of the stored contacts to match it
	 * and hands back the blocked contacts.
	 */
	public void getBlockedContacts(IListCallback<Contact> callback) {
		Util.executeInBackground(() -> {
			List<Contact> blockedContacts = new ArrayList<>();
			try {
				Set<String> blockedIds = new HashSet<>();
				for (Jid jid : blockingCommandManager.getBlockList()) {
					String id = XMPPUtils.removeLocalHost(jid);
					blockedIds.add(id);

					Contact contact = Contact.find(id);
					if (contact == null) continue;
					contact.setBlock(true);
					StorageManager.updateBlock(id, true);
					blockedContacts.add(contact);
				}

				List<Contact> contacts = Controller.getRoomDB().contactDao().getContacts();
				if (contacts != null) {
					for (Contact contact : contacts) {
						if (contact.isBlock() && !blockedIds.contains(contact.getId())) {
							StorageManager.updateBlock(contact.getId(), false);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				blockedContacts.clear();
				try {
					List<Contact> stored = Controller.getRoomDB().contactDao().getContacts();
					if (stored != null) {
						for (Contact contact : stored) {
							if (contact.isBlock()) blockedContacts.add(contact);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (callback != null) {
				Util.executeOnMain(() -> callback.response(blockedContacts));
			}
		});
	}
}
