/*
 * Connects a PageChatFragment to its chat layout. The constructor looks up twenty views by id
 * under the source view and stores them in the fragment's fields. It also attaches debounced click
 * listeners to ten views, and all of them forward to the single onClick(View) method. Three of
 * those, the emoji, voice call and video call buttons, have listeners only and no fragment field,
 * so this object's own view fields are the only handle used to detach them. unbind nulls all
 * twenty fields, removes all ten listeners and forgets the fragment. It must run once, since a
 * second call finds target null and throws.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.app.Immerch.views.GridRecyclerView;
import com.app.Immerch.views.record.RecordButton;
import com.app.Immerch.views.record.RecordView;

public class PageChatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; after that, null marks the binding as cleared.
   */
  private PageChatFragment target;

  /**
   * Each of the ten view fields below mirrors one clicked view. They are kept so unbind can remove
   * the listeners without relying on the fragment's fields.
   */
  private View icBackView;

  private View btnAttachmentView;

  private View btnCameraView;

  private View btnSendView;

  private View linTopTitleView;

  private View layoutUnreadView;

  private View linearLayoutAttachmentView;

  /**
   * This view and the next two have no matching fragment field, so these references are the only
   * way unbind reaches them.
   */
  private View btnEmojiView;

  private View btnVoiceCallView;

  private View btnVideoCallView;

  @UiThread
  public PageChatFragment_ViewBinding(final PageChatFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing ic_back id reports
    // everything that needed it.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgLeftTopBar' and method 'onClick'");
    target.imgLeftTopBar = Utils.castView(view, R.id.ic_back, "field 'imgLeftTopBar'", AppCompatImageView.class);
    icBackView = view;
    // Every listener here forwards the clicked view, so onClick must tell the ten sources apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and the field name differ here: R.id.txt_title fills txtTitleTopBar.
    target.txtTitleTopBar = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitleTopBar'", TextView.class);
    target.layout_call = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'layout_call'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btn_attachment' and method 'onClick'");
    target.btn_attachment = Utils.castView(view, R.id.btn_attachment, "field 'btn_attachment'", AppCompatImageButton.class);
    btnAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", AppCompatImageButton.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_input_parent = Utils.findRequiredViewAsType(source, R.id.layout_input_parent, "field 'layout_input_parent'", LinearLayout.class);
    target.txtHeaderDate = Utils.findRequiredViewAsType(source, R.id.txtHeaderDate, "field 'txtHeaderDate'", TextView.class);
    target.txt_typing = Utils.findRequiredViewAsType(source, R.id.txt_typing, "field 'txt_typing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linTopTitle, "field 'linTopTitle' and method 'onClick'");
    target.linTopTitle = Utils.castView(view, R.id.linTopTitle, "field 'linTopTitle'", LinearLayout.class);
    linTopTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here too the id and the field differ: R.id.txt_sub_title fills txtMember.
    target.txtMember = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'txtMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_unread, "field 'layout_unread' and method 'onClick'");
    target.layout_unread = Utils.castView(view, R.id.layout_unread, "field 'layout_unread'", RelativeLayout.class);
    layoutUnreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_unread_count = Utils.findRequiredViewAsType(source, R.id.txt_unread_count, "field 'txt_unread_count'", TextView.class);
    // These typed lookups check for the app's own RecordButton and RecordView classes, so the
    // layout must use those classes for these ids.
    target.btn_mic = Utils.findRequiredViewAsType(source, R.id.btn_mic, "field 'btn_mic'", RecordButton.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", RecordView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_attachment, "field 'linear_layout_attachment' and method 'onClick'");
    target.linear_layout_attachment = Utils.castView(view, R.id.linear_layout_attachment, "field 'linear_layout_attachment'", LinearLayout.class);
    linearLayoutAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.card_view_attachment = Utils.findRequiredViewAsType(source, R.id.card_view_attachment, "field 'card_view_attachment'", CardView.class);
    // The GridRecyclerView type is checked as well, so a plain RecyclerView under this id fails
    // the cast.
    target.gridRecyclerView = Utils.findRequiredViewAsType(source, R.id.gridRecyclerView, "field 'gridRecyclerView'", GridRecyclerView.class);
    // Only a click handler is bound for this view, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_emoji, "method 'onClick'");
    btnEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice_call, "method 'onClick'");
    btnVoiceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_call, "method 'onClick'");
    btnVideoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PageChatFragment target = this.target;
    // A second unbind throws here, before it reaches any listener view, which by then is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no bound views, and any later access to them sees
    // null.
    target.imgLeftTopBar = null;
    target.txtTitleTopBar = null;
    target.layout_call = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.btn_attachment = null;
    target.btn_camera = null;
    target.btn_send = null;
    target.layout_input_parent = null;
    target.txtHeaderDate = null;
    target.txt_typing = null;
    target.linTopTitle = null;
    target.txtMember = null;
    target.layout_unread = null;
    target.txt_unread_count = null;
    target.btn_mic = null;
    target.recordView = null;
    target.linear_layout_attachment = null;
    target.card_view_attachment = null;
    target.gridRecyclerView = null;

    // Detaching each listener breaks the link from the view back to the fragment through its
    // anonymous listener class.
    icBackView.setOnClickListener(null);
    icBackView = null;
    btnAttachmentView.setOnClickListener(null);
    btnAttachmentView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    linTopTitleView.setOnClickListener(null);
    linTopTitleView = null;
    layoutUnreadView.setOnClickListener(null);
    layoutUnreadView = null;
    linearLayoutAttachmentView.setOnClickListener(null);
    linearLayoutAttachmentView = null;
    // These last three views are reached only through this object, because the fragment has no
    // fields for them.
    btnEmojiView.setOnClickListener(null);
    btnEmojiView = null;
    btnVoiceCallView.setOnClickListener(null);
    btnVoiceCallView = null;
    btnVideoCallView.setOnClickListener(null);
    btnVideoCallView = null;
  }
}
