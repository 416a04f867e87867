package com.app.Immerch.xmpp;

import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.DeleteRequest;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.ReadReceipt;
import com.app.Immerch.xmpp.extension.StateReceiptRequest;
import com.app.Immerch.xmpp.webrtc.CallManager;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * Receives every stanza of the session (added by XMPPSession.initialize) and handles the messages.
 * A chat or groupchat message with a body is stored as an Item, with its recent chat, and only then
 * posted on the bus, so HomeActivity and NotificationHelper find the stored row; a call that is new
 * to this device and still ringing rings from here. Receipts and chat states are posted as they
 * are. Call receipts, delete requests and state receipt requests go to their own handlers. The
 * room's echo of this user's own group stanzas is dropped.
 */
public class PacketListener implements StanzaListener {

	@Override
	public void processStanza(Stanza stanza) {
		if (!(stanza instanceof Message)) return;
		Message message = (Message) stanza;

		boolean isGroup = message.getType() == Message.Type.groupchat;
		if (isGroup && XMPPUtils.isCurrentUser(message)) return;

		if (CallReceipt.from(message) != null) {
			CallManager.manageCallReceipt(message);
			return;
		}

		DeleteRequest deleteRequest = DeleteRequest.from(message);
		if (deleteRequest != null) {
			deleteRequest.manageDelete();
			return;
		}

		StateReceiptRequest stateReceiptRequest = StateReceiptRequest.from(message);
		if (stateReceiptRequest != null) {
			// Answers with what this side knows of the message: read once its read receipt went out.
			StorageManager.getItem(stateReceiptRequest.getId(), item -> {
				if (item == null) return;
				XMPPSession.getInstance().getRoomManager().sendReceipt(item, item.isReadAcknowledge(), true);
			});
			return;
		}

		if (message.getBody() != null) {
			if (isGroup) {
				onGroupMessage(message);
			} else if (message.getType() == Message.Type.chat) {
				onChatMessage(message);
			}
			return;
		}

		if (DeliveryReceipt.from(message) != null || ReadReceipt.from(message) != null
				|| message.hasExtension(ChatStateExtension.NAMESPACE)) {
			BusManager.post(message);
		}
	}

	private void onChatMessage(Message message) {
		Item item = Item.create(message);
		Contact contact = item.getNonNullContact();
		if (contact == null) return;

		// The recent chat is queued before the chat row, and the message is posted from the chat
		// row's callback, so both are stored when it is posted.
		StorageManager.addRecentChat(item, contact);
		StorageManager.insertChat(item, stored -> post(item, message, stored != null));
	}

	private void onGroupMessage(Message message) {
		Group group = StorageManager.getGroup(XMPPUtils.getGroupId(message));
		Contact contact = ExtraExtension.from(ExtraExtension.from(message));
		Item item = Item.create(message, group, contact);

		StorageManager.addRecentChat(item, group);
		StorageManager.insertChat(item, stored -> post(item, message, stored != null));
	}

	/**
	 * A call rings (or is answered busy) here, whatever screen is in front, once: not the server's
	 * copy of a ring stored already (by push), nor a ring stored MISSED for its age. Other messages
	 * are notified by the screen that gets them from the bus.
	 */
	private static void post(Item item, Message message, boolean isNew) {
		if (isNew && item.isOngoingCall()) NotificationHelper.show(item);
		BusManager.post(message);
	}
}
