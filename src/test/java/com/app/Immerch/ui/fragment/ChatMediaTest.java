package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs of issue 13: media messages in the chat with a peer, from the attachment menu, camera and mic. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private ChatMediaHost.Peer peer;
    private HomeActivity home;
    private ChatFragment chat;

    @Before
    public void openChat() throws Exception {
        peer = ChatMediaHost.peer("peer");
        home = ChatMediaHost.home(StandIns.registeredUser("media"));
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
        File clip = new File(home.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), ChatMediaHost.mp4());
        Uri uri = FileProvider.getUriForFile(home, home.getPackageName() + ".fileprovider", clip);
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Message video = peer.next(30_000);
        assertEquals(MediaType.VIDEO, MediaTypeExtension.from(video).getMediaType());
        assertTrue(Arrays.equals(ChatMediaHost.mp4(), download(ChatMediaHost.media(video).getRemote_url())));
    }
}
