/*
 * Checks recording, sending, receiving and playing a voice note in the chat screen. A press on the
 * mic without the RECORD_AUDIO permission must request it and create no file. Once the permission
 * is granted, a press creates one file in the audio folder, which the test fills with MP4 bytes
 * before releasing. The test then checks the note the peer receives: its media type, its duration
 * in whole seconds and the uploaded bytes. It also checks that a text sent next carries no media.
 * Last, the peer sends the same media back; the test downloads it with a tap and plays it against
 * a ShadowMediaPlayer entry of 2500 ms.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.register.User;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Job: voice notes. Holding the mic records (after the microphone permission), the note is uploaded and sent; a received
 * audio message downloads and plays with its seek bar and duration. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @Test
    public void voiceNoteIsRecordedAfterTheMicPermissionAndAReceivedOnePlaysWithItsSeekBar() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        ChatMediaHost.Peer peer = c.peer;
        HomeActivity home = c.home;
        ChatFragment chat = c.chat;
        User me = c.me;
        View mic = chat.getView().findViewById(R.id.btn_mic);
        // Without the microphone permission, the mic asks for it instead of recording.
        ChatMediaHost.press(mic, MotionEvent.ACTION_DOWN);
        ChatMediaHost.press(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // An empty audio folder shows that nothing was recorded.
        assertEquals(0, FileUtil.getDirectory(home, MediaType.AUDIO).list().length);

        // Granted: holding the mic records; the microphone fills the recorder's file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatMediaHost.press(mic, MotionEvent.ACTION_DOWN);
        // With the permission granted, the press alone must create exactly one file in the audio
        // folder.
        File[] recording = FileUtil.getDirectory(home, MediaType.AUDIO).listFiles();
        assertEquals(1, recording.length);
        byte[] voice = ChatMediaHost.mp4();
        // The test writes the bytes a microphone would have produced.
        Files.write(recording[0].toPath(), voice);
        // 2.5 s of main-looper time pass while the mic is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        ChatMediaHost.press(mic, MotionEvent.ACTION_UP);
        Message note = peer.next(30_000);
        assertEquals(MediaType.AUDIO, MediaTypeExtension.from(note).getMediaType());
        Media sent = ChatMediaHost.media(note);
        // 2500 ms of holding counts as 2 whole seconds.
        assertEquals(2, sent.getTotalDuration());
        // The bytes behind the remote URL must equal the ones written into the recording.
        assertTrue(Arrays.equals(voice, ChatMediaHost.download(sent.getRemote_url())));
        // A text sent after the note carries no attachment.
        ((EditText) chat.getView().findViewById(R.id.edt_message)).setText("after the note");
        chat.getView().findViewById(R.id.btn_send).performClick();
        // Any message arriving before the text is skipped until the text itself is found.
        Message text = peer.next(30_000);
        while (!"after the note".equals(text.getBody())) text = peer.next(30_000);
        assertNull(ChatMediaHost.media(text));

        // The peer sends an audio message back: downloaded on a tap, then played with its seek bar.
        String id = peer.send(me.getId(), MediaType.AUDIO, sent);
        c.row(id).itemView.findViewById(R.id.btn_action).performClick();
        Media received = c.downloaded(id);
        File file = received.getDownloadFile(home);
        assertTrue(Arrays.equals(voice, Files.readAllBytes(file.toPath())));
        // Gives the shadow player a 2500 ms duration for this file's path, so the row can read a
        // length from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2500, 0));
        RecyclerView.ViewHolder row = c.row(id);
        // 2500 ms shown in whole seconds: a seek-bar maximum of 2 and "00:02".
        assertEquals(2, ((SeekBar) row.itemView.findViewById(R.id.seekBar)).getMax());
        assertEquals("00:02", ((TextView) row.itemView.findViewById(R.id.txt_duration)).getText().toString());
        row.itemView.findViewById(R.id.ic_play).performClick();
        // 1.5 s of playback moves the seek bar to 1 and the text to "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The row is looked up again, since the adapter may have bound a different holder
        // meanwhile.
        row = c.row(id);
        assertEquals(1, ((SeekBar) row.itemView.findViewById(R.id.seekBar)).getProgress());
        assertEquals("00:01", ((TextView) row.itemView.findViewById(R.id.txt_duration)).getText().toString());
    }
}
