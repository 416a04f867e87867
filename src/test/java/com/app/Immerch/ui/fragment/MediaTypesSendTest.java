/*
 * Sends three kinds of media from one chat and checks the peer's copy of each. A PDF comes back
 * from the system document picker as a content URI, a contact card is chosen by tapping the row
 * whose name matches c.card in SelectContactFragment, and a GIF is committed into the message box
 * through the keyboard's content-commit path. Each received message must carry the matching media
 * type, and every uploaded file must download to the bytes sent.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.utility.linkify.MentionEditText;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Job: send a document, a contact card and a GIF; the peer gets each as its media type. */
@RunWith(RobolectricTestRunner.class)
public class MediaTypesSendTest {

    @Test
    public void documentContactCardAndKeyboardGifReachThePeerAsTheirTypes() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        ChatMediaHost.Peer peer = c.peer;
        HomeActivity home = c.home;
        ChatFragment chat = c.chat;
        User card = c.card;
        // Document: the system's document picker hands back a PDF.
        c.clickAttachmentOption(3);
        // Option 3 of the attachment menu starts the document picker, answered here with a small
        // PDF.
        ShadowActivity.IntentForResult picker = c.systemActivity();
        byte[] pdf = "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes();
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(c.shared("report.pdf", pdf)));
        Message document = peer.next(30_000);
        assertEquals(MediaType.DOCUMENT, MediaTypeExtension.from(document).getMediaType());
        // The uploaded URL keeps the .pdf extension of the picked file's name.
        assertTrue(ChatMediaHost.media(document).getRemote_url().endsWith(".pdf"));
        assertTrue(Arrays.equals(pdf, ChatMediaHost.download(ChatMediaHost.media(document).getRemote_url())));

        // Contact card: picked from the user's contacts.
        c.clickAttachmentOption(4);
        // The wait requires exactly two contacts in the adapter, so the loop below need look only
        // at positions 0 and 1.
        StandIns.await("contact list", 10_000, () -> home.getCurrentFragment() instanceof SelectContactFragment
                && ((RecyclerView) home.getCurrentFragment().getView().findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) home.getCurrentFragment().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        Fragment select = home.getCurrentFragment();
        RecyclerView contacts = select.getView().findViewById(R.id.recyclerView);
        // Robolectric lays nothing out on its own; measuring and laying out at 1080 by 1920 gives
        // the rows view holders, so findViewHolderForAdapterPosition can return them.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = contacts.findViewHolderForAdapterPosition(i);
            // Only the row showing the card's name is clicked; the other contact is skipped.
            if (((android.widget.TextView) row.itemView.findViewById(R.id.txtName)).getText().toString().equals(card.getName())) {
                row.itemView.performClick();
            }
        }
        Message contact = peer.next(30_000);
        assertEquals(MediaType.CONTACT, MediaTypeExtension.from(contact).getMediaType());
        Contact sentCard = ChatMediaHost.media(contact).getContactObject();
        // The card is matched by id, read back from the message's media as a Contact.
        assertEquals(card.getId(), sentCard.getId());

        // GIF: the keyboard commits one into the message box.
        StandIns.await("back in the chat", 5_000, () -> home.getCurrentFragment() == chat);
        MentionEditText box = chat.getView().findViewById(R.id.edt_message);
        EditorInfo editorInfo = new EditorInfo();
        // onCreateInputConnection fills editorInfo with the MIME types the box accepts;
        // commitContent checks the GIF's type against them and returns false if image/gif is not
        // among them.
        InputConnection connection = box.onCreateInputConnection(editorInfo);
        byte[] gif = ChatMediaHost.gif();
        InputContentInfoCompat content = new InputContentInfoCompat(c.shared("funny.gif", gif),
                new ClipDescription("gif", new String[]{"image/gif"}), null);
        // Flag 0 asks for no read-permission grant; the assertion shows the box took the content,
        // after which the GIF must reach the peer.
        assertTrue(InputConnectionCompat.commitContent(connection, editorInfo, content, 0, null));
        Message animation = peer.next(30_000);
        assertEquals(MediaType.GIF, MediaTypeExtension.from(animation).getMediaType());
        assertTrue(Arrays.equals(gif, ChatMediaHost.download(ChatMediaHost.media(animation).getRemote_url())));
    }
}
