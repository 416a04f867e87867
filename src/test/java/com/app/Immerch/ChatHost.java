package com.app.Immerch;



import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.RoomDB;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.extension.ReadReceiptRequest;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.enumeration.BackStack;
import com.google.gson.Gson;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper for the chat jobs: HomeActivity signed in and logged in to XMPP, the peer's client (its stanzas built as
 * the app's RoomManager builds them) and reads of the app's Room tables off the main thread.
 */
public final class ChatHost {
    private ChatHost() {
    }

    /** Opens the chat with a contact through the app's navigator, as a tap on the contact does, once it can send. */
    public static ChatFragment openChat(HomeActivity home, Contact contact) {
        home.openChatFragment(contact, BackStack.YES);
        StandIns.await("chat open", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment
                && home.getCurrentFragment().isResumed() && XMPPSession.getInstance().getRoomManager() != null);
        return (ChatFragment) home.getCurrentFragment();
    }

    /** Runs a Room read (or any blocking call) off the main thread, as the app does. */
    public static <T> T off(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static RoomDB db() {
        return Controller.getRoomDB();
    }

    /** The peer as the app knows it, found by the app's own lookup (Room, then the REST profile). */
    public static Contact contact(User user) {
        return off(() -> Contact.find(user.getId()));
    }

    /** The peer's client, which sends its delivery receipts when the test says so. */
    public static XMPPTCPConnection peer(User user) throws Exception {
        XMPPTCPConnection connection = StandIns.peerConnection(user);
        DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
        return connection;
    }

    /** The peer's client that collects from its login on, so it also gets what the server kept for it offline. */
    public static XMPPTCPConnection peer(User user, List<Message> inbox) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("chat.example")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setUsernameAndPassword(user.getId(), user.getId()).setResource("peer").build());
        DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
        connection.addAsyncStanzaListener((StanzaListener) stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        connection.connect().login();
        return connection;
    }

    /** The messages that reach the peer's client. */
    public static List<Message> inbox(XMPPTCPConnection peer) {
        List<Message> inbox = new CopyOnWriteArrayList<>();
        peer.addAsyncStanzaListener((StanzaListener) stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        return inbox;
    }

    /** The peer's app sends a chat message to the user, with the extensions RoomManager.sendChatMessage adds. */
    public static String say(XMPPTCPConnection peer, User from, User to, String body, long time,
            ExtensionElement... more) throws Exception {
        String id = UUID.randomUUID() + "-MEDIA_TYPE-" + MediaType.TEXT.getId();
        MessageBuilder message = MessageBuilder.buildMessage(id)
                .to(JidCreate.entityBareFrom(to.getId() + "@localhost"))
                .ofType(Message.Type.chat)
                .setBody(body)
                .addExtension(new ReadReceiptRequest())
                .addExtension(new DeliveryReceiptRequest())
                .addExtension(new ExtraExtension(new Gson().toJson(from.getContact())))
                .addExtension(new DelayInformation(new Date(time)));
        if (more.length == 0) message.addExtension(new MediaTypeExtension(MediaType.TEXT, 0));
        for (ExtensionElement extension : more) message.addExtension(extension);
        peer.sendStanza(message.build());
        return id;
    }

    /** The peer's app sends a bodiless stanza (receipt, chat state) to the user. */
    public static void send(XMPPTCPConnection peer, User to, ExtensionElement extension) throws Exception {
        peer.sendStanza(MessageBuilder.buildMessage(UUID.randomUUID().toString())
                .to(JidCreate.entityBareFrom(to.getId() + "@localhost"))
                .ofType(Message.Type.chat)
                .addExtension(extension)
                .build());
    }
}
