package com.app.Immerch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzaj;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.util.List;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

/**
 * Test helper for the chat media jobs: the user's app started signed in, on the chat with a peer (a second registered
 * user on its own XMPP client); both are contacts of the user, as is a third user for contact cards.
 */
public final class ChatMediaHost {
    public final Peer peer;
    public final User me;
    public final User card;
    public final HomeActivity home;
    public final ChatFragment chat;

    /** The accounts of the tests of one class: the app's XMPP session lives on from one test to the next, as in one process. */
    private static ChatMediaHost first;

    private ChatMediaHost() throws Exception {
        if (first != null) {
            peer = first.peer;
            me = first.me;
            card = first.card;
        } else {
            peer = peer("peer");
            me = StandIns.registeredUser("media");
            card = StandIns.registeredUser("card");
            for (User contact : new User[]{peer.user, card}) {
                StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", contact.getId()));
            }
            first = this;
        }
        home = StandIns.home(me).get();
        chat = openChat(home, peer.user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static ChatMediaHost open() throws Exception {
        return new ChatMediaHost();
    }

    /** The next activity that the app asked the system for (camera, picker), as the system gets it. */
    public ShadowActivity.IntentForResult systemActivity() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StandIns.await("a system activity started", 10_000, () -> {
            started[0] = shadowOf(home).getNextStartedActivityForResult();
            return started[0] != null && started[0].intent.getComponent() == null;
        });
        return started[0];
    }

    /** Opens the attachment grid and taps one of its options (0 camera, 1 video, 2 gallery, 3 document, 4 contact, 5 location). */
    public void clickAttachmentOption(int position) {
        chat.getView().findViewById(R.id.btn_attachment).performClick();
        RecyclerView grid = list(chat, R.id.gridRecyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A file as another app shares it: by a content URI. */
    public Uri shared(String name, byte[] content) throws Exception {
        File file = new File(home.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return FileProvider.getUriForFile(home, home.getPackageName() + ".fileprovider", file);
    }

    /** The bound row of a message in the chat, once it is there. */
    public RecyclerView.ViewHolder row(String messageId) {
        RecyclerView list = list(chat);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        int[] position = {-1};
        StandIns.await("row " + messageId, 10_000, () -> (position[0] = adapter.getIndexOf(messageId)) > -1);
        list.scrollToPosition(position[0]);
        return list(chat).findViewHolderForAdapterPosition(position[0]);
    }

    /** The media of a row as the chat's list holds it now. */
    public Media rowMedia(String messageId) {
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.getView().findViewById(R.id.recyclerView)).getAdapter();
        return adapter.getItem(adapter.getIndexOf(messageId)).getMedia();
    }

    /** The media of a received row, once its download has finished. */
    public Media downloaded(String messageId) {
        StandIns.await("download", 20_000, () -> rowMedia(messageId).getActionState() == ActionState.FINISH);
        return rowMedia(messageId);
    }

    public static void press(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The file at a URL, as any client fetches it. */
    public static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The peer: its XMPP client and the messages it has received. */
    public static final class Peer {
        public final User user;
        public final XMPPTCPConnection connection;
        public final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        Peer(User user) throws Exception {
            this.user = user;
            connection = StandIns.peerConnection(user);
            connection.addAsyncStanzaListener(stanza -> {
                Message message = (Message) stanza;
                if (message.getBody() != null || message.getExtension(MediaExtension.ELEMENT, MediaExtension.NAMESPACE) != null) inbox.add(message);
            }, StanzaTypeFilter.MESSAGE);
        }

        /** Uploads a file to media/upload as the app does, and returns it as the media of a message. */
        public Media upload(MediaType type, String name, String mime, byte[] content) throws Exception {
            String boundary = "----peer" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_image\"; filename=\"" + name
                    + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(content);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection http = (HttpURLConnection) new URL(StandIns.API + "media/upload").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toByteArray());
            }
            JsonObject answer = new Gson().fromJson(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            Media media = new Media();
            media.setMediaType(type);
            media.setRemote_url(answer.get("media_url").getAsString());
            media.setRemote_thumb_url(answer.get("thumb_url").getAsString());
            media.setSize(content.length);
            return media;
        }

        /** Sends a media message to the user as the app's own client builds one (RoomManager.sendChatMessage). */
        public String send(String to, MediaType type, Media media) throws Exception {
            return send(to, type, media, 0);
        }

        /** As send, as a one-shot message when expiryMillis is above zero. */
        public String send(String to, MediaType type, Media media, long expiryMillis) throws Exception {
            String id = java.util.UUID.randomUUID().toString();
            String extra = new org.json.JSONObject().put("type", "chat").put("id", user.getId()).put("name", user.getName())
                    .put("username", user.getUsername()).toString();
            Message message = MessageBuilder.buildMessage(id)
                    .to(JidCreate.entityBareFrom(to + "@localhost"))
                    .ofType(Message.Type.chat)
                    .setBody("")
                    .addExtension(new DeliveryReceiptRequest())
                    .addExtension(new MediaTypeExtension(type, expiryMillis))
                    .addExtension(new MediaExtension(media))
                    .addExtension(new ExtraExtension(extra))
                    .addExtension(new DelayInformation(new java.util.Date()))
                    .build();
            connection.sendStanza(message);
            return id;
        }

        /** The next message the peer gets, failing after the timeout; runs the app's looper meanwhile. */
        public Message next(long timeoutMillis) throws Exception {
            Message[] got = new Message[1];
            StandIns.await("a message at the peer", timeoutMillis, () -> (got[0] = inbox.poll()) != null);
            return got[0];
        }
    }

    public static Peer peer(String prefix) throws Exception {
        return new Peer(StandIns.registeredUser(prefix));
    }

    /** Opens the chat with the peer through the app's navigator, as a tap on the contact does. */
    public static ChatFragment openChat(HomeActivity home, User peer) {
        Contact contact = new Contact();
        contact.setId(peer.getId());
        contact.setName(peer.getName());
        contact.setUsername(peer.getUsername());
        return ChatHost.openChat(home, contact);
    }

    /** The chat's list, laid out so that its rows are bound. */
    public static RecyclerView list(ChatFragment chat) {
        return list(chat, R.id.recyclerView);
    }

    public static RecyclerView list(ChatFragment chat, int id) {
        RecyclerView list = chat.getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static Media media(Message message) {
        return MediaExtension.from(message);
    }

    /**
     * A map as Google Play services hands one to getMapAsync's callback (there are no Play services here): camera
     * moves are taken, and the map's click listener is kept in clicks so that the test can tap the map.
     */
    public static GoogleMap map(List<zzaj> clicks) {
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(ChatMediaHost.class.getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> ObjectWrapper.wrap(method.getName())));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(ChatMediaHost.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setOnMapClickListener")) clicks.add((zzaj) args[0]);
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return type == float.class ? (Object) 0f : null;
                }));
    }

    /** A real JPEG, as a camera or gallery would hand it over. */
    public static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, x * 4 << 16 | y * 5 << 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A real GIF, as a keyboard would commit it. */
    public static byte[] gif() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    /** The start of an MP4 file (its ftyp box and an empty mdat), as a video picker would hand it over. */
    public static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }

    public static void sleep(long millis) {
        long end = System.currentTimeMillis() + millis;
        StandIns.await("pause", millis + 5_000, () -> System.currentTimeMillis() >= end);
    }
}
