/*
 * Checks how a media upload from the chat screen behaves when it cannot finish. ChatMediaHost
 * opens a chat with a peer; attachment option 3 starts an intent, and its result is fed back with
 * a file URI as if the user picked that file. The first test feeds a zero-byte file, waits for the
 * row to reach FAILED, checks the row's controls and that the peer gets nothing, then taps the row
 * and checks that UploadService is started for the same message. The second test routes the
 * upload's HTTPS through a local socket that accepts and never answers. It turns the network off
 * and on and checks that the upload pauses, is made again and reaches the peer once within the
 * waits.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.RetroClient;
import com.app.Immerch.utility.service.ProgressiveService;
import com.app.Immerch.utility.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** An upload that the server refuses (an empty file) leaves the row failed, with its upload button, and nothing is sent; a tap on the row uploads again.
 * An upload that a lost connection stalls is made again, once, when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class UploadRetryTest {

    @Test
    public void aRefusedUploadShowsItsRetryStateAndATapStartsItAgain() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        c.clickAttachmentOption(3);
        shadowOf(c.home).receiveResult(c.systemActivity().intent, Activity.RESULT_OK,
                new Intent().setData(c.shared("empty.pdf", new byte[0])));
        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(c.chat).getAdapter();
        // A one-element array lets the lambda hand back the last row it inspected.
        Item[] sent = new Item[1];
        // The last adapter item is taken as the new upload. Its media must be set before its
        // action state is read, or the call would hit null.
        StandIns.await("upload failed", 20_000, () -> adapter.getItemCount() > 0
                && (sent[0] = adapter.getItem(adapter.getItemCount() - 1)).getMedia() != null
                && sent[0].getMedia().getActionState() == ActionState.FAILED);

        RecyclerView.ViewHolder row = c.row(sent[0].getMessage_id());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_download).getVisibility());
        assertEquals(R.drawable.ic_upload, shadowOf(((ImageView) row.itemView.findViewById(R.id.btn_action)).getDrawable()).getCreatedFromResId());
        // Waits 1.5 s for anything at the peer; a failed upload must send no message.
        assertNull("nothing sent", c.peer.inbox.poll(1500, TimeUnit.MILLISECONDS));

        // Tapping the failed row must start UploadService again. The started intent carries the
        // Media under KEY_MEDIA with the same message id.
        row.itemView.performClick();
        Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), retry.getComponent().getClassName());
        assertEquals(sent[0].getMessage_id(), ((Media) retry.getParcelableExtra(ProgressiveService.KEY_MEDIA)).getMessage_id());
    }

    @Test
    public void anUploadThatTheLostConnectionStallsIsUploadedOnceWhenItComesBack() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        // The upload's connection goes through a proxy that takes it and holds it, as a network that stalls.
        List<Socket> held = new CopyOnWriteArrayList<>();
        // Port 0 makes the system choose a free loopback port; a backlog of 0 means the default
        // queue length.
        ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Every accepted connection is kept open and never answered, so the upload's request
        // hangs. Closing the server socket makes accept throw, and that ends the loop.
        new Thread(() -> {
            try {
                while (true) held.add(proxy.accept());
            } catch (IOException closed) {
            }
        }).start();
        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(c.chat).getAdapter();
        Item[] sent = new Item[1];
        try {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            // Pooled connections are evicted so that the upload must open a new connection, which
            // then goes through the proxy set just above.
            RetroClient.builder.build().connectionPool().evictAll();
            c.clickAttachmentOption(3);
            File notes = new File(c.home.getCacheDir(), "notes.pdf");
            // A few bytes in PDF form, so this upload is not refused as empty.
            Files.write(notes.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
            shadowOf(c.home).receiveResult(c.systemActivity().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
            // Done once the proxy holds a connection and the row for the new upload has its media.
            StandIns.await("upload held", 20_000, () -> !held.isEmpty() && adapter.getItemCount() > 0
                    && (sent[0] = adapter.getItem(adapter.getItemCount() - 1)).getMedia() != null);
        } finally {
            // The properties are cleared as soon as the upload is held, so the retry after the
            // network returns connects to the server directly.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        try {
            // The connection drops, then comes back: the upload is paused, then made again, and sent.
            MediaDownloadTest.network(c.home, false);
            StandIns.await("paused", 10_000, () -> c.rowMedia(sent[0].getMessage_id()).getActionState() == ActionState.PAUSE);
            MediaDownloadTest.network(c.home, true);
            // peer.next waits up to 30 s for the next message. It must carry the held upload's id,
            // showing that the retry sent it.
            assertEquals(sent[0].getMessage_id(), c.peer.next(30_000).getStanzaId());
            assertEquals(ActionState.FINISH, c.rowMedia(sent[0].getMessage_id()).getActionState());
        } finally {
            // The stalled connection ends: nothing more comes of the upload that it held.
            proxy.close();
            // Closing the held sockets ends the stalled first attempt.
            for (Socket socket : held) socket.close();
        }
        // Two seconds for that first attempt to play out. The row must stay FINISH and no second
        // message may reach the peer.
        ChatMediaHost.sleep(2_000);
        assertEquals(ActionState.FINISH, c.rowMedia(sent[0].getMessage_id()).getActionState());
        assertNull("sent once", c.peer.inbox.poll(1500, TimeUnit.MILLISECONDS));
    }
}
