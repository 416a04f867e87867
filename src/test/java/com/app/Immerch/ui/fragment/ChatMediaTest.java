package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.mediaplayback.GalleryFragment;
import com.app.Immerch.mediaplayback.VideoPlayFragment;
import com.app.Immerch.ui.location.SelectLocation;
import com.app.Immerch.utility.FileUtil;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.model.LatLng;
import com.app.Immerch.utility.linkify.MentionEditText;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs of issue 13: media messages in the chat with a peer, from the attachment menu, camera and mic. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private ChatMediaHost.Peer peer;
    private HomeActivity home;
    private ChatFragment chat;
    private User card;
    private User me;

    @Before
    public void openChat() throws Exception {
        peer = ChatMediaHost.peer("peer");
        me = StandIns.registeredUser("media");
        card = StandIns.registeredUser("card");
        for (User contact : new User[]{peer.user, card}) {
            StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", contact.getId()));
        }
        home = ChatMediaHost.home(me);
        chat = ChatMediaHost.openChat(home, peer.user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        peer.connection.disconnect();
    }

    private ShadowActivity.IntentForResult systemActivity() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StandIns.await("a system activity started", 10_000, () -> {
            started[0] = shadowOf(home).getNextStartedActivityForResult();
            return started[0] != null && started[0].intent.getComponent() == null;
        });
        return started[0];
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private void clickAttachmentOption(int position) {
        chat.getView().findViewById(R.id.btn_attachment).performClick();
        RecyclerView grid = ChatMediaHost.list(chat, R.id.gridRecyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void imageFromCameraAndVideoFromGalleryReachThePeerWithTheirUploadedUrl() throws Exception {
        // Camera: the system's camera writes a photo where the picker asked it to.
        chat.getView().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = systemActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = ChatMediaHost.jpeg();
        try (OutputStream out = home.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Message image = peer.next(30_000);
        assertEquals(MediaType.IMAGE, MediaTypeExtension.from(image).getMediaType());
        Media sent = ChatMediaHost.media(image);
        assertTrue(sent.getRemote_url(), sent.getRemote_url().startsWith(StandIns.API.replace("api/", "uploads/")));
        assertTrue(Arrays.equals(photo, download(sent.getRemote_url())));
        ChatMediaHost.sleep(1500);
        assertNull("sent once", peer.inbox.poll());

        // Gallery: the system's picker hands back a video by content URI.
        clickAttachmentOption(2);
        StandIns.await("picker sheet", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("pick_image_video") != null);
        home.getSupportFragmentManager().findFragmentByTag("pick_image_video").getView().findViewById(R.id.views_picker_gallery).performClick();
        ShadowActivity.IntentForResult gallery = systemActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(shared("clip.mp4", ChatMediaHost.mp4())));
        Message video = peer.next(30_000);
        assertEquals(MediaType.VIDEO, MediaTypeExtension.from(video).getMediaType());
        assertTrue(Arrays.equals(ChatMediaHost.mp4(), download(ChatMediaHost.media(video).getRemote_url())));
    }

    private Uri shared(String name, byte[] content) throws Exception {
        File file = new File(home.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return FileProvider.getUriForFile(home, home.getPackageName() + ".fileprovider", file);
    }

    @Test
    public void documentContactCardAndKeyboardGifReachThePeerAsTheirTypes() throws Exception {
        // Document: the system's document picker hands back a PDF.
        clickAttachmentOption(3);
        ShadowActivity.IntentForResult picker = systemActivity();
        byte[] pdf = "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes();
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(shared("report.pdf", pdf)));
        Message document = peer.next(30_000);
        assertEquals(MediaType.DOCUMENT, MediaTypeExtension.from(document).getMediaType());
        assertTrue(ChatMediaHost.media(document).getRemote_url().endsWith(".pdf"));
        assertTrue(Arrays.equals(pdf, download(ChatMediaHost.media(document).getRemote_url())));

        // Contact card: picked from the user's contacts.
        clickAttachmentOption(4);
        StandIns.await("contact list", 10_000, () -> home.getCurrentFragment() instanceof SelectContactFragment
                && ((RecyclerView) home.getCurrentFragment().getView().findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) home.getCurrentFragment().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        Fragment select = home.getCurrentFragment();
        RecyclerView contacts = select.getView().findViewById(R.id.recyclerView);
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = contacts.findViewHolderForAdapterPosition(i);
            if (((android.widget.TextView) row.itemView.findViewById(R.id.txtName)).getText().toString().equals(card.getName())) {
                row.itemView.performClick();
            }
        }
        Message contact = peer.next(30_000);
        assertEquals(MediaType.CONTACT, MediaTypeExtension.from(contact).getMediaType());
        Contact sentCard = ChatMediaHost.media(contact).getContactObject();
        assertEquals(card.getId(), sentCard.getId());

        // GIF: the keyboard commits one into the message box.
        StandIns.await("back in the chat", 5_000, () -> home.getCurrentFragment() == chat);
        MentionEditText box = chat.getView().findViewById(R.id.edt_message);
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = box.onCreateInputConnection(editorInfo);
        byte[] gif = ChatMediaHost.gif();
        InputContentInfoCompat content = new InputContentInfoCompat(shared("funny.gif", gif),
                new ClipDescription("gif", new String[]{"image/gif"}), null);
        assertTrue(InputConnectionCompat.commitContent(connection, editorInfo, content, 0, null));
        Message animation = peer.next(30_000);
        assertEquals(MediaType.GIF, MediaTypeExtension.from(animation).getMediaType());
        assertTrue(Arrays.equals(gif, download(ChatMediaHost.media(animation).getRemote_url())));
    }

    private static void press(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private RecyclerView.ViewHolder row(String messageId) {
        RecyclerView list = ChatMediaHost.list(chat);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        int[] position = {-1};
        StandIns.await("row " + messageId, 10_000, () -> (position[0] = adapter.getIndexOf(messageId)) > -1);
        ChatMediaHost.list(chat);
        list.scrollToPosition(position[0]);
        return ChatMediaHost.list(chat).findViewHolderForAdapterPosition(position[0]);
    }

    /** The media of a received row, once its download has finished. */
    private Media downloaded(String messageId) {
        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(chat).getAdapter();
        StandIns.await("download", 20_000, () -> adapter.getItem(adapter.getIndexOf(messageId)).getMedia().getActionState() == ActionState.FINISH);
        return adapter.getItem(adapter.getIndexOf(messageId)).getMedia();
    }

    @Test
    public void voiceNoteIsRecordedAfterTheMicPermissionAndAReceivedOnePlaysWithItsSeekBar() throws Exception {
        View mic = chat.getView().findViewById(R.id.btn_mic);
        // Without the microphone permission, the mic asks for it instead of recording.
        press(mic, MotionEvent.ACTION_DOWN);
        press(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(0, FileUtil.getDirectory(home, MediaType.AUDIO).list().length);

        // Granted: holding the mic records; the microphone fills the recorder's file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(mic, MotionEvent.ACTION_DOWN);
        File[] recording = FileUtil.getDirectory(home, MediaType.AUDIO).listFiles();
        assertEquals(1, recording.length);
        byte[] voice = ChatMediaHost.mp4();
        Files.write(recording[0].toPath(), voice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        press(mic, MotionEvent.ACTION_UP);
        Message note = peer.next(30_000);
        assertEquals(MediaType.AUDIO, MediaTypeExtension.from(note).getMediaType());
        Media sent = ChatMediaHost.media(note);
        assertEquals(2, sent.getTotalDuration());
        assertTrue(Arrays.equals(voice, download(sent.getRemote_url())));

        // The peer sends an audio message back: downloaded on a tap, then played with its seek bar.
        String id = peer.send(me.getId(), MediaType.AUDIO, sent);
        row(id).itemView.findViewById(R.id.btn_action).performClick();
        Media received = downloaded(id);
        File file = received.getDownloadFile(home);
        assertTrue(Arrays.equals(voice, Files.readAllBytes(file.toPath())));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2500, 0));
        RecyclerView.ViewHolder row = row(id);
        assertEquals(2, ((SeekBar) row.itemView.findViewById(R.id.seekBar)).getMax());
        assertEquals("00:02", ((TextView) row.itemView.findViewById(R.id.txt_duration)).getText().toString());
        row.itemView.findViewById(R.id.ic_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        row = row(id);
        assertEquals(1, ((SeekBar) row.itemView.findViewById(R.id.seekBar)).getProgress());
        assertEquals("00:01", ((TextView) row.itemView.findViewById(R.id.txt_duration)).getText().toString());
    }

    @Test
    public void locationPickedOnTheMapIsSentWithItsDescription() throws Exception {
        clickAttachmentOption(5);
        StandIns.await("map screen", 5_000, () -> home.getCurrentFragment() instanceof SelectLocation);
        SelectLocation select = (SelectLocation) home.getCurrentFragment();
        List<zzaj> clicks = new ArrayList<>();
        select.onMapReady(ChatMediaHost.map(clicks));
        clicks.get(0).onMapClick(new LatLng(48.8584, 2.2945));
        ChatMediaHost.sleep(300);
        select.getView().findViewById(R.id.btn_send_location).performClick();
        Message location = peer.next(30_000);
        assertEquals(MediaType.LOCATION, MediaTypeExtension.from(location).getMediaType());
        Media place = ChatMediaHost.media(location);
        assertEquals(new LatLng(48.8584, 2.2945), place.getLatLng());
        String json = ((MediaExtension) location.getExtension(MediaExtension.ELEMENT, MediaExtension.NAMESPACE)).getValue();
        assertEquals("48.858400, 2.294500", new org.json.JSONObject(json).getString("description"));
        StandIns.await("back in the chat", 5_000, () -> home.getCurrentFragment() == chat);
    }

    @Test
    public void receivedImageVideoAndDocumentDownloadIntoTheAppAndOpen() throws Exception {
        byte[] photo = ChatMediaHost.jpeg();
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
        Media image = peer.upload(MediaType.IMAGE, "photo.jpg", "image/jpeg", photo);
        String imageId = peer.send(me.getId(), MediaType.IMAGE, image);
        String videoId = peer.send(me.getId(), MediaType.VIDEO, peer.upload(MediaType.VIDEO, "clip.mp4", "video/mp4", ChatMediaHost.mp4()));
        String documentId = peer.send(me.getId(), MediaType.DOCUMENT, peer.upload(MediaType.DOCUMENT, "report.pdf", "application/pdf", pdf));

        // Image: a tap downloads it into the app's folder; the next tap shows it full screen.
        row(imageId).itemView.findViewById(R.id.btn_action).performClick();
        File file = downloaded(imageId).getDownloadFile(home);
        assertTrue(file.getPath().startsWith(FileUtil.getDirectory(home, MediaType.IMAGE).getPath()));
        assertTrue(Arrays.equals(photo, Files.readAllBytes(file.toPath())));
        assertEquals(View.GONE, row(imageId).itemView.findViewById(R.id.layout_download).getVisibility());
        row(imageId).itemView.performClick();
        StandIns.await("viewer", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("show image loader") != null);
        GalleryFragment viewer = (GalleryFragment) home.getSupportFragmentManager().findFragmentByTag("show image loader");
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.photoView).getVisibility());
        viewer.dismiss();
        // The server's copy of a one-to-one download is deleted once it is on the device.
        StandIns.await("server copy deleted", 10_000, () -> {
            try {
                return ((HttpURLConnection) new URL(image.getRemote_url()).openConnection()).getResponseCode() == 404;
            } catch (Exception e) {
                return false;
            }
        });

        // Video: downloaded, then played by VideoPlayFragment inside the viewer.
        row(videoId).itemView.findViewById(R.id.btn_action).performClick();
        downloaded(videoId);
        row(videoId).itemView.performClick();
        StandIns.await("video viewer", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("show image loader") != null
                && home.getSupportFragmentManager().findFragmentByTag("show image loader").getChildFragmentManager()
                .findFragmentById(R.id.gallery_container) instanceof VideoPlayFragment);
        ((GalleryFragment) home.getSupportFragmentManager().findFragmentByTag("show image loader")).dismiss();

        // Document: downloaded, then handed to the system to open by a viewing intent.
        row(documentId).itemView.findViewById(R.id.btn_action).performClick();
        downloaded(documentId);
        row(documentId).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        try (InputStream in = home.getContentResolver().openInputStream(open.getData())) {
            assertTrue(Arrays.equals(pdf, in.readAllBytes()));
        }
    }
}
