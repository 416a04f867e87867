package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.app.Immerch.utility.service.ProgressiveService;
import com.app.Immerch.utility.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** An upload that the server refuses (an empty file) leaves the row failed, with its upload button, and nothing is sent; a tap on the row uploads again. */
@RunWith(RobolectricTestRunner.class)
public class UploadRetryTest {

    @Test
    public void aRefusedUploadShowsItsRetryStateAndATapStartsItAgain() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        c.clickAttachmentOption(3);
        shadowOf(c.home).receiveResult(c.systemActivity().intent, Activity.RESULT_OK,
                new Intent().setData(c.shared("empty.pdf", new byte[0])));
        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(c.chat).getAdapter();
        Item[] sent = new Item[1];
        StandIns.await("upload failed", 20_000, () -> adapter.getItemCount() > 0
                && (sent[0] = adapter.getItem(adapter.getItemCount() - 1)).getMedia() != null
                && sent[0].getMedia().getActionState() == ActionState.FAILED);

        RecyclerView.ViewHolder row = c.row(sent[0].getMessage_id());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_download).getVisibility());
        assertEquals(R.drawable.ic_upload, shadowOf(((ImageView) row.itemView.findViewById(R.id.btn_action)).getDrawable()).getCreatedFromResId());
        assertNull("nothing sent", c.peer.inbox.poll(1500, TimeUnit.MILLISECONDS));

        row.itemView.performClick();
        Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), retry.getComponent().getClassName());
        assertEquals(sent[0].getMessage_id(), ((Media) retry.getParcelableExtra(ProgressiveService.KEY_MEDIA)).getMessage_id());
    }
}
