/*
 * Wires the chat fragment's views to its fields and sends their clicks to its handlers. The
 * constructor looks up each id in the source view, casts the view to the field's type and stores
 * it on the target. Seven of these views also get a click listener that forwards to the target's
 * onClick, and the send button also forwards long presses to onLongClick. Those seven views are
 * kept in this object's own fields so that unbind can remove the listeners later. unbind may run
 * only once, after the constructor, and it clears both the target's fields and the listeners.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.app.Immerch.utility.linkify.MentionEditText;
import com.app.Immerch.views.GridRecyclerView;
import com.app.Immerch.views.record.RecordButton;
import com.app.Immerch.views.record.RecordView;

/**
 * Holds the target only between construction and unbind; a null target means the bindings are
 * already cleared.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Each View field keeps a view that got a listener, because unbind nulls the fragment's own
   * fields first and could not reach the views through them.
   */
  private View btnAttachmentView;

  private View btnCameraView;

  private View btnSendView;

  private View layoutUnreadView;

  private View linearLayoutAttachmentView;

  private View layoutSendOptionView;

  private View btnEmojiView;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. The description string names the field and handlers and goes into
    // the error raised when the id is missing from source or has another type, so a layout change
    // that drops or retypes an id fails here.
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edt_message =
        Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edt_message'", MentionEditText.class);
    // Clickable views are looked up without a type first, so the same reference can be cast for
    // the field and also kept for removing the listener.
    view =
        Utils.findRequiredView(source, R.id.btn_attachment, "field 'btn_attachment' and method 'onClick'");
    target.btn_attachment =
        Utils.castView(view, R.id.btn_attachment, "field 'btn_attachment'", AppCompatImageButton.class);
    btnAttachmentView = view;
    // The debouncing listener ignores a second click that comes right after an accepted one, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click here goes to the same onClick, which has to tell the views apart by the view
        // passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onClick'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", AppCompatImageButton.class);
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send', method 'onClick', and method 'onLongClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", AppCompatImageButton.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Send is the only view that also has a long-press listener.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick(p0);
        // Returning true consumes the long press, so the click listener does not fire as well when
        // the finger lifts.
        return true;
      }
    });
    target.layout_input_parent =
        Utils.findRequiredViewAsType(source, R.id.layout_input_parent, "field 'layout_input_parent'", LinearLayout.class);
    target.txtHeaderDate =
        Utils.findRequiredViewAsType(source, R.id.txtHeaderDate, "field 'txtHeaderDate'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.layout_unread, "field 'layout_unread' and method 'onClick'");
    target.layout_unread =
        Utils.castView(view, R.id.layout_unread, "field 'layout_unread'", RelativeLayout.class);
    layoutUnreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_unread_count =
        Utils.findRequiredViewAsType(source, R.id.txt_unread_count, "field 'txt_unread_count'", TextView.class);
    target.btn_mic =
        Utils.findRequiredViewAsType(source, R.id.btn_mic, "field 'btn_mic'", RecordButton.class);
    target.recordView =
        Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", RecordView.class);
    view =
        Utils.findRequiredView(source, R.id.linear_layout_attachment, "field 'linear_layout_attachment' and method 'onClick'");
    target.linear_layout_attachment =
        Utils.castView(view, R.id.linear_layout_attachment, "field 'linear_layout_attachment'", LinearLayout.class);
    linearLayoutAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.card_view_attachment =
        Utils.findRequiredViewAsType(source, R.id.card_view_attachment, "field 'card_view_attachment'", CardView.class);
    target.gridRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.gridRecyclerView, "field 'gridRecyclerView'", GridRecyclerView.class);
    target.recyclerViewOption =
        Utils.findRequiredViewAsType(source, R.id.recyclerViewOption, "field 'recyclerViewOption'", RecyclerView.class);
    view =
        Utils.findRequiredView(source, R.id.layout_send_option, "field 'layout_send_option' and method 'onClick'");
    target.layout_send_option =
        Utils.castView(view, R.id.layout_send_option, "field 'layout_send_option'", LinearLayout.class);
    layoutSendOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.card_mention =
        Utils.findRequiredViewAsType(source, R.id.card_mention, "field 'card_mention'", CardView.class);
    target.rvMentionList =
        Utils.findRequiredViewAsType(source, R.id.rvMentionList, "field 'rvMentionList'", RecyclerView.class);
    view =
        Utils.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onClick'");
    target.btnEmoji =
        Utils.castView(view, R.id.btn_emoji, "field 'btnEmoji'", AppCompatImageButton.class);
    btnEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnAttachment2 is bound as a field only; unlike btn_attachment, its clicks are not routed to
    // the fragment here.
    target.btnAttachment2 =
        Utils.findRequiredViewAsType(source, R.id.btn_attachment2, "field 'btnAttachment2'", AppCompatImageButton.class);
    target.linearLayoutBottom =
        Utils.findRequiredViewAsType(source, R.id.linear_layout_bottom, "field 'linearLayoutBottom'", LinearLayout.class);
    target.progress_file_upload =
        Utils.findRequiredViewAsType(source, R.id.progress_file_upload, "field 'progress_file_upload'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means nothing can reach the fragment through this object afterwards.
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be freed while the fragment itself
    // lives on.
    target.recyclerView = null;
    target.edt_message = null;
    target.btn_attachment = null;
    target.btn_camera = null;
    target.btn_send = null;
    target.layout_input_parent = null;
    target.txtHeaderDate = null;
    target.layout_unread = null;
    target.txt_unread_count = null;
    target.btn_mic = null;
    target.recordView = null;
    target.linear_layout_attachment = null;
    target.card_view_attachment = null;
    target.gridRecyclerView = null;
    target.recyclerViewOption = null;
    target.layout_send_option = null;
    target.card_mention = null;
    target.rvMentionList = null;
    target.btnEmoji = null;
    target.btnAttachment2 = null;
    target.linearLayoutBottom = null;
    target.progress_file_upload = null;

    // Each anonymous listener captures target, so removing them breaks the link from the views
    // back to the fragment.
    btnAttachmentView.setOnClickListener(null);
    btnAttachmentView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnSendView.setOnClickListener(null);
    // Send had a long-press listener too, so both listeners are removed.
    btnSendView.setOnLongClickListener(null);
    btnSendView = null;
    layoutUnreadView.setOnClickListener(null);
    layoutUnreadView = null;
    linearLayoutAttachmentView.setOnClickListener(null);
    linearLayoutAttachmentView = null;
    layoutSendOptionView.setOnClickListener(null);
    layoutSendOptionView = null;
    btnEmojiView.setOnClickListener(null);
    btnEmojiView = null;
  }
}
