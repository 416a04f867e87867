/*
 * Binds each view field of EditProfileFragment to its layout view by id and routes clicks on the
 * image, country row, thumbnail and player into onViewClicked. The constructor does all the
 * binding. unbind nulls the fields, removes the four click listeners, and refuses a second call.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.app.Immerch.views.EditText;
import com.google.android.exoplayer2.ui.PlayerView;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Keeps the image view so unbind can remove its click listener; the next three fields do the
   * same for the country row, thumbnail and player.
   */
  private View view7f0a0167;

  private View view7f0a018b;

  private View view7f0a017a;

  private View view7f0a024d;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    view7f0a0167 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields need only a typed lookup, because they have no click handler.
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_status = Utils.findRequiredViewAsType(source, R.id.edt_status, "field 'edt_status'", EditText.class);
    target.txt_code = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txt_code'", AppCompatTextView.class);
    target.edt_mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edt_mobile'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.edt_facebook = Utils.findRequiredViewAsType(source, R.id.edt_facebook, "field 'edt_facebook'", EditText.class);
    target.edt_drop_box = Utils.findRequiredViewAsType(source, R.id.edt_drop_box, "field 'edt_drop_box'", EditText.class);
    target.edt_instagram = Utils.findRequiredViewAsType(source, R.id.edt_instagram, "field 'edt_instagram'", EditText.class);
    target.edt_linked_in = Utils.findRequiredViewAsType(source, R.id.edt_linked_in, "field 'edt_linked_in'", EditText.class);
    target.edt_website = Utils.findRequiredViewAsType(source, R.id.edt_website, "field 'edt_website'", EditText.class);
    target.edt_music = Utils.findRequiredViewAsType(source, R.id.edt_music, "field 'edt_music'", EditText.class);
    target.ic_flag = Utils.findRequiredViewAsType(source, R.id.ic_flag, "field 'ic_flag'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_country, "field 'layout_country' and method 'onViewClicked'");
    target.layout_country = Utils.castView(view, R.id.layout_country, "field 'layout_country'", LinearLayout.class);
    view7f0a018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_thumbnail, "field 'img_thumbnail' and method 'onViewClicked'");
    target.img_thumbnail = Utils.castView(view, R.id.img_thumbnail, "field 'img_thumbnail'", AppCompatImageView.class);
    view7f0a017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playerView, "field 'playerView' and method 'onViewClicked'");
    target.playerView = Utils.castView(view, R.id.playerView, "field 'playerView'", PlayerView.class);
    view7f0a024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.edt_name = null;
    target.edt_status = null;
    target.txt_code = null;
    target.edt_mobile = null;
    target.edt_email = null;
    target.edt_facebook = null;
    target.edt_drop_box = null;
    target.edt_instagram = null;
    target.edt_linked_in = null;
    target.edt_website = null;
    target.edt_music = null;
    target.ic_flag = null;
    target.layout_country = null;
    target.img_thumbnail = null;
    target.playerView = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a018b.setOnClickListener(null);
    view7f0a018b = null;
    view7f0a017a.setOnClickListener(null);
    view7f0a017a = null;
    view7f0a024d.setOnClickListener(null);
    view7f0a024d = null;
  }
}
