/*
 * Opens a chat through ChatMediaHost, picks the location attachment, taps a point on
 * SelectLocation's map and checks what the peer receives. The map given to onMapReady records its
 * click listeners in a list, so the test fires the click itself; the message must carry LOCATION
 * as its media type, the tapped LatLng, and a description built from the coordinates.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.ui.location.SelectLocation;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.model.LatLng;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: share a location picked on SelectLocation's map, sent with its description. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

    @Test
    public void locationPickedOnTheMapIsSentWithItsDescription() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        ChatMediaHost.Peer peer = c.peer;
        HomeActivity home = c.home;
        ChatFragment chat = c.chat;
        // Option 5 of the attachment menu leads to SelectLocation here, as the wait below checks.
        c.clickAttachmentOption(5);
        StandIns.await("map screen", 5_000, () -> home.getCurrentFragment() instanceof SelectLocation);
        SelectLocation select = (SelectLocation) home.getCurrentFragment();
        List<zzaj> clicks = new ArrayList<>();
        select.onMapReady(ChatMediaHost.map(clicks));
        // The first recorded listener gets the click; 48.8584, 2.2945 becomes the description
        // "48.858400, 2.294500", each coordinate with six decimals.
        clicks.get(0).onMapClick(new LatLng(48.8584, 2.2945));
        // A short pause lets the click be handled before the send button is pressed.
        ChatMediaHost.sleep(300);
        select.getView().findViewById(R.id.btn_send_location).performClick();
        Message location = peer.next(30_000);
        assertEquals(MediaType.LOCATION, MediaTypeExtension.from(location).getMediaType());
        Media place = ChatMediaHost.media(location);
        assertEquals(new LatLng(48.8584, 2.2945), place.getLatLng());
        String json = ((MediaExtension) location.getExtension(MediaExtension.ELEMENT, MediaExtension.NAMESPACE)).getValue();
        assertEquals("48.858400, 2.294500", new org.json.JSONObject(json).getString("description"));
        // After the send, the chat fragment from the start must be the current one again.
        StandIns.await("back in the chat", 5_000, () -> home.getCurrentFragment() == chat);
    }
}
