/*
 * Sends outgoing XMPP stanzas for one-to-one chats, multi-user groups and broadcasts through Smack
 * managers bound to a single connection. send moves work off the main thread, then sendSync routes
 * each item by chat type to a builder that attaches the same set of extensions, registers an
 * acknowledgement listener and sends the message. Receipts, typing states, call states, receipt
 * requests and delete requests are small stanzas, sent to a MultiUserChat when the target is a
 * group and to a Chat otherwise. When the server acknowledges a stanza, an Acknowledgement event
 * with state SENT is posted on BusManager.
 */
package com.app.Immerch.xmpp.room;

import com.app.Immerch.db.RoomAsyncManager;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Acknowledgement;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.DeleteRequest;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.ForwardExtension;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.extension.ReadReceipt;
import com.app.Immerch.xmpp.extension.ReadReceiptRequest;
import com.app.Immerch.xmpp.extension.ReplyExtension;
import com.app.Immerch.xmpp.extension.StateReceiptRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.sm.StreamManagementException;
import org.jivesoftware.smackx.address.MultipleRecipientManager;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

public class RoomManager {

  private static RoomManager mInstance;
  private final ChatManager chatManager;
  private final MultiUserChatManager multiUserChatManager;

  private RoomManager(XMPPConnection xmppConnection) {
    chatManager = ChatManager.getInstanceFor(xmppConnection);
    multiUserChatManager = MultiUserChatManager.getInstanceFor(xmppConnection);
  }

  /**
   * Each call builds a fresh RoomManager for the given connection and overwrites mInstance, so any
   * earlier instance keeps its old managers.
   */
  public static RoomManager getInstance(XMPPConnection xmppConnection) {
    mInstance = new RoomManager(xmppConnection);
    return mInstance;
  }

  /**
   * Static, so it reaches the current RoomManager through XMPPSession. It first loads the stored
   * item for sender_msg_id asynchronously, and that item's chat type decides between a chat and a
   * groupchat stanza.
   */
  public static void sendCallState(String room_id, String sender_msg_id, CallState type) {

    RoomAsyncManager.getItem(sender_msg_id, item -> {

      // These checks run inside the callback, after the item lookup, so an empty room_id still
      // triggers the lookup but sends nothing.
      if (room_id == null || room_id.isEmpty()) return;
      if (sender_msg_id.isEmpty()) return;
      try {
        // The stanza id is sender_msg_id, which ties the call state to the original message.
        MessageBuilder messageBuilder = MessageBuilder.buildMessage(sender_msg_id)
            .ofType(item.getType() == ChatType.CHAT ? Message.Type.chat : Message.Type.groupchat)
            .addExtension(new CallReceipt(type));
        if (item.getType() == ChatType.CHAT) {
          //chat
          Chat chat = XMPPSession.getInstance().getRoomManager().getChat(room_id);
          chat.send(messageBuilder.build());
        } else {
          //groupchat
          MultiUserChat multiUserChat =
              XMPPSession.getInstance().getRoomManager().getMultiUserChat(room_id);
          multiUserChat.sendMessage(messageBuilder);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  public MultiUserChat getMultiUserChat(EntityBareJid roomId) {
    return multiUserChatManager.getMultiUserChat(roomId);
  }

  /**
   * Room ids are mapped with the group JID helper, so a plain room id resolves to the MUC address.
   */
  public MultiUserChat getMultiUserChat(String roomId) {
    return getMultiUserChat(XMPPUtils.getEntityBareJIdForGroup(roomId));
  }

  public Chat getChat(String roomId) {
    return chatManager.chatWith(XMPPUtils.getEntityBareJid(roomId));
  }

  /**
   * A null item is ignored. On the main thread the network send is pushed to a background
   * executor, and on any other thread it runs inline.
   */
  public void send(Item item) {
    if (item == null) return;

    if (Util.CheckOnMainThread()) {
      Util.executeInBackground(() -> sendSync(item));
    } else {
      sendSync(item);
    }
  }

  /**
   * synchronized serializes sends from different threads on this instance. Items whose media type
   * needs an upload URL are dropped silently until their Media has a remote URL. Chat types other
   * than GROUP, CAST and CHAT send nothing.
   */
  private synchronized void sendSync(Item item) {

    if (item.getMediaType().shouldHaveUploadUrl()) {
      Media media = item.getMedia();
      if (media == null) return;
      if (!media.hasRemoteUrl()) return;
    }

    if (item.getType() == ChatType.GROUP) {
      sendGroupChatMessage(item);
    } else if (item.getType() == ChatType.CAST) {
      sendBroadcastMessage(item);
    } else if (item.getType() == ChatType.CHAT) {
      sendChatMessage(item);
    }
  }

  private void sendChatMessage(Item item) {
    try {
      // The same eight extensions, in the same order, are built in all three send methods. Keep
      // them in step when adding one.
      List<ExtensionElement> extensionElements = new ArrayList<>();
      ReadReceiptRequest readReceiptRequest = new ReadReceiptRequest();
      extensionElements.add(readReceiptRequest);
      DeliveryReceiptRequest receiptRequest = new DeliveryReceiptRequest();
      extensionElements.add(receiptRequest);
      MediaTypeExtension mediaType = new MediaTypeExtension(item.getMediaType(), item.getExpiry_time());
      extensionElements.add(mediaType);
      MediaExtension media = new MediaExtension(item.getMedia());
      extensionElements.add(media);

      ExtraExtension extraExtension = new ExtraExtension(item.getExtraJson());
      extensionElements.add(extraExtension);

      // DelayInformation stamps the item's own time, so the stanza carries when the message was
      // created rather than when it was sent.
      DelayInformation delayInformation = new DelayInformation(new Date(item.getTime()));
      extensionElements.add(delayInformation);

      ForwardExtension forwardExtension = new ForwardExtension(item.getForward());
      extensionElements.add(forwardExtension);

      ReplyExtension replyExtension = new ReplyExtension(item.getReply());
      extensionElements.add(replyExtension);

      String room_id = item.getRoom_id();
      // The stanza id is the item's message id, which the acknowledgement listener and later
      // receipts match on.
      Message xmppMessage = MessageBuilder.buildMessage(item.getMessage_id())
          .to(XMPPUtils.getJid(room_id))
          .ofType(Message.Type.chat)
          .setBody(item.getMessage())
          .addExtensions(extensionElements)
          .build();
      // Registered before sending so the listener exists when the ack arrives. If stream
      // management is off this throws, the catch below runs, and the message is not sent.
      addAcknowledge(xmppMessage);
      getChat(room_id).send(xmppMessage);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendGroupChatMessage(Item item) {
    try {
      List<ExtensionElement> extensionElements = new ArrayList<>();
      ReadReceiptRequest readReceiptRequest = new ReadReceiptRequest();
      extensionElements.add(readReceiptRequest);
      DeliveryReceiptRequest receiptRequest = new DeliveryReceiptRequest();
      extensionElements.add(receiptRequest);
      MediaTypeExtension mediaType = new MediaTypeExtension(item.getMediaType(), item.getExpiry_time());
      extensionElements.add(mediaType);
      MediaExtension media = new MediaExtension(item.getMedia());
      extensionElements.add(media);

      ExtraExtension extraExtension = new ExtraExtension(item.getExtraJson());
      extensionElements.add(extraExtension);

      DelayInformation delayInformation = new DelayInformation(new Date(item.getTime()));
      extensionElements.add(delayInformation);

      ForwardExtension forwardExtension = new ForwardExtension(item.getForward());
      extensionElements.add(forwardExtension);

      ReplyExtension replyExtension = new ReplyExtension(item.getReply());
      extensionElements.add(replyExtension);

      EntityBareJid jid = XMPPUtils.getEntityBareJIdForGroup(item.getRoom_id());
      // The builder is kept because MultiUserChat.sendMessage takes a builder. Both build calls
      // use the same message id, so the acknowledged stanza id matches the one actually sent.
      MessageBuilder xmppMessageBuilder = MessageBuilder.buildMessage(item.getMessage_id())
          .to(jid)
          .ofType(Message.Type.groupchat)
          .setBody(item.getMessage())
          .addExtensions(extensionElements);
      addAcknowledge(xmppMessageBuilder.build());
      getMultiUserChat(jid).sendMessage(xmppMessageBuilder);
      // Runs only after the MUC send returns without throwing.
      NetworkCall.getInstance().groupMessage(item,null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendBroadcastMessage(Item item) {
    try {
      List<ExtensionElement> extensionElements = new ArrayList<>();
      ReadReceiptRequest readReceiptRequest = new ReadReceiptRequest();
      extensionElements.add(readReceiptRequest);
      DeliveryReceiptRequest receiptRequest = new DeliveryReceiptRequest();
      extensionElements.add(receiptRequest);
      MediaTypeExtension mediaType = new MediaTypeExtension(item.getMediaType(), item.getExpiry_time());
      extensionElements.add(mediaType);
      MediaExtension media = new MediaExtension(item.getMedia());
      extensionElements.add(media);

      ExtraExtension extraExtension = new ExtraExtension(item.getExtraJson());
      extensionElements.add(extraExtension);

      DelayInformation delayInformation = new DelayInformation(new Date(item.getTime()));
      extensionElements.add(delayInformation);

      ForwardExtension forwardExtension = new ForwardExtension(item.getForward());
      extensionElements.add(forwardExtension);

      ReplyExtension replyExtension = new ReplyExtension(item.getReply());
      extensionElements.add(replyExtension);

      // Addressed to the item's sender JID with type chat. The actual recipients come from the
      // group's contacts below.
      Message xmppMessage = MessageBuilder.buildMessage(item.getMessage_id())
          .to(JidCreate.from(item.getSenderJid()))
          .ofType(Message.Type.chat)
          .setBody(item.getMessage())
          .addExtensions(extensionElements)
          .build();
      addAcknowledge(xmppMessage);
      // MultipleRecipientManager delivers this one stanza to every JID in the to-list built from
      // the group contacts, with no cc or bcc lists.
      MultipleRecipientManager.send(XMPPSession.getInstance().getXMPPConnection(), xmppMessage,
          XMPPUtils.getJIds(item.getGroup().getContacts()), null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateTypingStatus(ChatState chatState, String room_id, boolean isGroup) {
    // Always runs in the background. Only connection and interrupt failures are caught and
    // printed.
    Util.executeInBackground(() -> {
      try {
        MessageBuilder message =
            MessageBuilder.buildMessage(XMPPUtils.getUniqueId())
                .to(isGroup ? XMPPUtils.getEntityBareJIdForGroup(room_id)
                    : XMPPUtils.getJid(room_id))
                .ofType(isGroup ? Message.Type.groupchat : Message.Type.chat)
                .addExtension(new ChatStateExtension(chatState))
                .addExtension(new ExtraExtension(new Gson().toJson(AppHelper.getContact())));

        if (isGroup) {
          getMultiUserChat(room_id).sendMessage(message);
        } else {

          getChat(room_id).send(message.build());
        }
      } catch (SmackException.NotConnectedException | InterruptedException e) {
        e.printStackTrace();
      }
    });
  }

  public void sendReadReceipt(String sender_id, String msgId, boolean isGroup) {
    Util.executeInBackground(() -> {

      // Checks run on the background thread, so invalid input just ends the task.
      if (sender_id == null || sender_id.isEmpty()) return;
      if (msgId == null || msgId.isEmpty()) return;
      try {

        // The receipt stanza reuses msgId as its own id, and ReadReceipt also carries msgId.
        MessageBuilder messageBuilder = MessageBuilder.buildMessage(msgId)
            .addExtension(new ReadReceipt(msgId));

        if (isGroup) {
          MultiUserChat multiUserChat = getMultiUserChat(sender_id);
          multiUserChat.sendMessage(messageBuilder);
        } else {
          Chat chat = getChat(sender_id);
          chat.send(messageBuilder.build());
        }
        // The read acknowledgement is stored locally only after the send call returns without
        // throwing.
        StorageManager.addReadAcknowledgement(msgId);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Works like sendReadReceipt but attaches a DeliveryReceipt and keeps no local record.
   */
  public void sendReceivedReceipt(String sender_id, String msgId, boolean isGroup) {
    Util.executeInBackground(() -> {
      if (sender_id == null || sender_id.isEmpty()) return;
      if (msgId == null || msgId.isEmpty()) return;

      try {
        MessageBuilder messageBuilder = MessageBuilder.buildMessage(msgId)
            .addExtension(new DeliveryReceipt(msgId));

        if (isGroup) {
          MultiUserChat multiUserChat = getMultiUserChat(sender_id);
          multiUserChat.sendMessage(messageBuilder);
        } else {
          Chat chat = getChat(sender_id);
          chat.send(messageBuilder.build());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Runs on the caller's thread. isRead takes precedence over isDelivered. If both are false, the
   * stanza is sent with no receipt extension.
   */
  public void sendReceipt(Item item, boolean isRead, boolean isDelivered) {

    try {

      MessageBuilder messageBuilder = MessageBuilder.buildMessage(item.getMessage_id())
          .ofType(item.isGroup() ? Message.Type.groupchat : Message.Type.chat);

      if (isRead) {
        messageBuilder.addExtension(new ReadReceipt(item.getMessage_id()));
      } else if (isDelivered) {
        messageBuilder.addExtension(new DeliveryReceipt(item.getMessage_id()));
      }

      if (item.isGroup()) {
        MultiUserChat multiUserChat = getMultiUserChat(item.getRoom_id());
        multiUserChat.sendMessage(messageBuilder);
      } else {
        Chat chat = getChat(item.getRoom_id());
        chat.send(messageBuilder.build());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void requestReceipt(Item item) {

    try {

      // A new unique stanza id is used here, while StateReceiptRequest carries the id of the
      // message whose state is asked for.
      MessageBuilder messageBuilder =
          MessageBuilder.buildMessage(XMPPUtils.getUniqueId())
              .ofType(item.isGroup() ? Message.Type.groupchat : Message.Type.chat)
              .addExtension(new StateReceiptRequest(item.getMessage_id()));

      if (item.isGroup()) {
        MultiUserChat multiUserChat = getMultiUserChat(item.getRoom_id());
        multiUserChat.sendMessage(messageBuilder);
      } else {
        Chat chat = getChat(item.getRoom_id());
        chat.send(messageBuilder.build());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void sendDeleteRequest(Item item) {
    try {

      // Like requestReceipt, the stanza gets its own id, and DeleteRequest names the message to
      // delete.
      MessageBuilder messageBuilder = MessageBuilder.buildMessage(XMPPUtils.getUniqueId())
          .ofType(item.isGroup() ? Message.Type.groupchat : Message.Type.chat)
          .addExtension(new DeleteRequest(item.getMessage_id()));

      if (item.isGroup()) {
        MultiUserChat multiUserChat = getMultiUserChat(item.getRoom_id());
        multiUserChat.sendMessage(messageBuilder);
      } else {
        Chat chat = getChat(item.getRoom_id());
        chat.send(messageBuilder.build());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The listener is keyed by the stanza id, so it fires once the server acknowledges that stanza
   * through stream management.
   */
  private void addAcknowledge(Message message) throws StreamManagementException.StreamManagementNotEnabledException {
    XMPPSession.getInstance()
        .getXMPPConnection()
        .addStanzaIdAcknowledgedListener(message.getStanzaId(), stanza -> {
          // An event is posted when the acknowledged stanza is a Message or when the original has
          // a body. For example, a body-less receipt acknowledged as a non-Message stanza posts
          // nothing.
          if (!(stanza instanceof Message) && message.getBody() == null) return;
          BusManager.post(new Acknowledgement(message, MessageState.SENT));
        });
  }
}
