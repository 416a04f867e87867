package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.mediaplayback.GalleryFragment;
import com.app.Immerch.mediaplayback.VideoPlayFragment;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.register.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Job: download received media with DownloadService into the app's folder, and open it. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest {

    @Test
    public void receivedImageVideoAndDocumentDownloadIntoTheAppAndOpen() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        ChatMediaHost.Peer peer = c.peer;
        HomeActivity home = c.home;
        User me = c.me;
        byte[] photo = ChatMediaHost.jpeg();
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
        Media image = peer.upload(MediaType.IMAGE, "photo.jpg", "image/jpeg", photo);
        String imageId = peer.send(me.getId(), MediaType.IMAGE, image);
        String videoId = peer.send(me.getId(), MediaType.VIDEO, peer.upload(MediaType.VIDEO, "clip.mp4", "video/mp4", ChatMediaHost.mp4()));
        String documentId = peer.send(me.getId(), MediaType.DOCUMENT, peer.upload(MediaType.DOCUMENT, "report.pdf", "application/pdf", pdf));

        // Image: a tap downloads it into the app's folder; the next tap shows it full screen.
        c.row(imageId).itemView.findViewById(R.id.btn_action).performClick();
        File file = c.downloaded(imageId).getDownloadFile(home);
        assertTrue(file.getPath().startsWith(FileUtil.getDirectory(home, MediaType.IMAGE).getPath()));
        assertTrue(Arrays.equals(photo, Files.readAllBytes(file.toPath())));
        assertEquals(View.GONE, c.row(imageId).itemView.findViewById(R.id.layout_download).getVisibility());
        c.row(imageId).itemView.performClick();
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
        c.row(videoId).itemView.findViewById(R.id.btn_action).performClick();
        c.downloaded(videoId);
        c.row(videoId).itemView.performClick();
        StandIns.await("video viewer", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("show image loader") != null
                && home.getSupportFragmentManager().findFragmentByTag("show image loader").getChildFragmentManager()
                .findFragmentById(R.id.gallery_container) instanceof VideoPlayFragment);
        ((GalleryFragment) home.getSupportFragmentManager().findFragmentByTag("show image loader")).dismiss();

        // Document: downloaded, then handed to the system to open by a viewing intent.
        c.row(documentId).itemView.findViewById(R.id.btn_action).performClick();
        c.downloaded(documentId);
        c.row(documentId).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        try (InputStream in = home.getContentResolver().openInputStream(open.getData())) {
            assertTrue(Arrays.equals(pdf, in.readAllBytes()));
        }
    }

    @Test
    public void aDownloadPausedWhenTheConnectionDropsGoesOnWhenItComesBack() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        byte[] content = new byte[64 * 1024];
        new Random(7).nextBytes(content);
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch letGo = new CountDownLatch(1);
        HttpServer server = heldFileServer(content, requests, letGo);
        try {
            String id = sendAndTap(c, server, MediaType.DOCUMENT, "/files/notes.pdf", content.length);
            StandIns.await("download in flight", 20_000, () -> requests.get() == 1 && c.rowMedia(id).getActionState() == ActionState.PROGRESS);

            // The system tells the app that the network is up, with no loss before: the download goes on.
            network(c.home, true);
            long settled = System.currentTimeMillis() + 2_000;
            StandIns.await("two seconds with the network up", 5_000, () -> {
                assertEquals(ActionState.PROGRESS, c.rowMedia(id).getActionState());
                return System.currentTimeMillis() > settled;
            });

            // The system tells the app that there is no network: the download is paused and its row says so.
            network(c.home, false);
            StandIns.await("paused", 10_000, () -> c.rowMedia(id).getActionState() == ActionState.PAUSE);
            assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) c.row(id).itemView.findViewById(R.id.btn_action)).getDrawable()).getCreatedFromResId());

            // The network is back: the download goes on and ends with the server's bytes.
            network(c.home, true);
            letGo.countDown();
            File file = c.downloaded(id).getDownloadFile(c.home);
            assertTrue(Arrays.equals(content, Files.readAllBytes(file.toPath())));
        } finally {
            letGo.countDown();
            server.stop(0);
        }
    }

    @Test
    public void aSecondTapOnAnAudioRowThatIsDownloadingDoesNotDownloadItAgain() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        byte[] content = new byte[64 * 1024];
        new Random(11).nextBytes(content);
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch letGo = new CountDownLatch(1);
        HttpServer server = heldFileServer(content, requests, letGo);
        try {
            String id = sendAndTap(c, server, MediaType.AUDIO, "/files/note.mp4", content.length);
            StandIns.await("download in flight", 20_000, () -> requests.get() == 1 && c.rowMedia(id).getActionState() == ActionState.PROGRESS);

            // Once the progress is stored, the row is read back from storage; a second tap on it then while it downloads
            // leaves the download under way the only one.
            Media inFlight = c.rowMedia(id);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500));
            StandIns.await("row read back", 10_000, () -> c.rowMedia(id) != inFlight);
            c.row(id).itemView.findViewById(R.id.btn_action).performClick();
            ChatMediaHost.sleep(2_000);
            letGo.countDown();
            File file = c.downloaded(id).getDownloadFile(c.home);
            assertTrue(Arrays.equals(content, Files.readAllBytes(file.toPath())));
            assertEquals(1, requests.get());
        } finally {
            letGo.countDown();
            server.stop(0);
        }
    }

    /** A file server that counts its requests, sends the first bytes of each, then holds them until let go. */
    private static HttpServer heldFileServer(byte[] content, AtomicInteger requests, CountDownLatch letGo) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, 0, 1024);
                out.flush();
                letGo.await(30, TimeUnit.SECONDS);
                out.write(content, 1024, content.length - 1024);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }

    /** The peer sends media that the server holds; a tap on its row starts the download. Returns the message id. */
    private static String sendAndTap(ChatMediaHost c, HttpServer server, MediaType type, String path, int size) throws Exception {
        Media media = new Media();
        media.setMediaType(type);
        media.setRemote_url("http://localhost:" + server.getAddress().getPort() + path);
        media.setSize(size);
        String id = c.peer.send(c.me.getId(), type, media);
        c.row(id).itemView.findViewById(R.id.btn_action).performClick();
        return id;
    }

    /** The system's connectivity change, as Android broadcasts it: Wi-Fi up or no network at all. */
    static void network(HomeActivity home, boolean up) {
        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setActiveNetworkInfo(up ? wifi : null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
