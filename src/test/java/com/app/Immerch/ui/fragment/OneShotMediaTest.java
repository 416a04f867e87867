/*
 * Has the peer send a one-time image to the user and checks that the row shows the tap-to-view
 * text. A tap on the row must open the viewer fragment, found by its tag; after the viewer is
 * dismissed, the adapter item must turn expired and the row must show the deleted-message text. A
 * second tap must not open the viewer again.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.mediaplayback.GalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: one-shot media. A tap on the row opens GalleryFragment, and the message expires once it has been viewed. */
@RunWith(RobolectricTestRunner.class)
public class OneShotMediaTest {
    private ChatMediaHost c;
    /**
     * Fragment tag used to look up the viewer, both to wait for it and to check that it stays
     * absent.
     */
    private static final String VIEWER = "show image loader";

    private String text(String messageId) {
        return ((TextView) c.row(messageId).itemView.findViewById(R.id.txt_message)).getText().toString();
    }

    @Test
    public void oneShotImageOpensInTheViewerOnceAndThenExpires() throws Exception {
        c = ChatMediaHost.open();
        // Uploads a JPEG through the peer and sends it as an IMAGE message with 5000 as the last
        // argument; the returned id is used for the row and adapter lookups.
        String id = c.peer.send(c.me.getId(), MediaType.IMAGE,
                c.peer.upload(MediaType.IMAGE, "secret.jpg", "image/jpeg", ChatMediaHost.jpeg()), 5000);
        assertEquals(c.home.getString(R.string.tap_to_view_message), text(id));

        c.row(id).itemView.performClick();
        StandIns.await("viewer", 5_000, () -> c.home.getSupportFragmentManager().findFragmentByTag(VIEWER) != null);
        GalleryFragment viewer = (GalleryFragment) c.home.getSupportFragmentManager().findFragmentByTag(VIEWER);
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.photoView).getVisibility());
        viewer.dismiss();

        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(c.chat).getAdapter();
        StandIns.await("expired", 5_000, () -> adapter.getItem(adapter.getIndexOf(id)).isExpired()
                && c.home.getString(R.string.message_has_been_deleted).equals(text(id)));
        c.row(id).itemView.performClick();
        // A fixed 300 ms wait stands in for an await here, because the check is for something that
        // must not appear.
        ChatMediaHost.sleep(300);
        assertNull("viewed once", c.home.getSupportFragmentManager().findFragmentByTag(VIEWER));
    }
}
