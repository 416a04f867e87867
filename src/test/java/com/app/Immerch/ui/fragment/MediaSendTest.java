/*
 * Opens a chat with a peer, sends a photo from the camera and a video from the gallery, and checks
 * each message the peer receives. The system activities are answered by hand: JPEG bytes are
 * written to the camera intent's output URI before RESULT_OK is delivered, and the gallery result
 * carries a content URI for an MP4. Each message must have the right media type and a remote URL
 * whose download equals the bytes sent.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;

/** Job: send an image and a video. Taken by the camera or picked from the gallery through BottomSheetFilePicker, uploaded by
 * UploadService to media/upload, and sent once with the uploaded URL. */
@RunWith(RobolectricTestRunner.class)
public class MediaSendTest {

    @Test
    public void imageFromCameraAndVideoFromGalleryReachThePeerWithTheirUploadedUrl() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        ChatMediaHost.Peer peer = c.peer;
        HomeActivity home = c.home;
        ChatFragment chat = c.chat;
        // Camera: the system's camera writes a photo where the picker asked it to.
        chat.getView().findViewById(R.id.btn_camera).performClick();
        // systemActivity returns the intent the app started for a result, so the test can read its
        // extras and answer it.
        ShadowActivity.IntentForResult camera = c.systemActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = ChatMediaHost.jpeg();
        // The photo must be in place at EXTRA_OUTPUT before the result arrives, since the result
        // Intent itself is empty.
        try (OutputStream out = home.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Message image = peer.next(30_000);
        assertEquals(MediaType.IMAGE, MediaTypeExtension.from(image).getMediaType());
        Media sent = ChatMediaHost.media(image);
        // The uploaded URL must sit under the API base with "api/" swapped for "uploads/"; the URL
        // is the failure message if it does not.
        assertTrue(sent.getRemote_url(), sent.getRemote_url().startsWith(StandIns.API.replace("api/", "uploads/")));
        assertTrue(Arrays.equals(photo, ChatMediaHost.download(sent.getRemote_url())));
        // Waiting one and a half seconds and then finding the inbox empty shows the photo was sent
        // only once.
        ChatMediaHost.sleep(1500);
        assertNull("sent once", peer.inbox.poll());

        // Gallery: the system's picker hands back a video by content URI.
        c.clickAttachmentOption(2);
        // Option 2 opens the picker sheet tagged "pick_image_video", whose gallery entry starts
        // the system picker.
        StandIns.await("picker sheet", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("pick_image_video") != null);
        home.getSupportFragmentManager().findFragmentByTag("pick_image_video").getView().findViewById(R.id.views_picker_gallery).performClick();
        ShadowActivity.IntentForResult gallery = c.systemActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery answers with the URI that c.shared returns for the MP4 bytes, which the
        // peer's download must match.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(c.shared("clip.mp4", ChatMediaHost.mp4())));
        Message video = peer.next(30_000);
        assertEquals(MediaType.VIDEO, MediaTypeExtension.from(video).getMediaType());
        assertTrue(Arrays.equals(ChatMediaHost.mp4(), ChatMediaHost.download(ChatMediaHost.media(video).getRemote_url())));
    }
}
