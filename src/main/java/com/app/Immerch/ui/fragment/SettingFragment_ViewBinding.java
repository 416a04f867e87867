/*
 * Binds SettingFragment's view fields and routes eight clickable views to its onViewClicked. Each
 * view is looked up by id, and the constructor fails with a message naming the field or method
 * when one is missing. txt_logout is both a field and a click target, so it is found once and then
 * cast. Each click target gets a DebouncingOnClickListener, which ignores further clicks until the
 * next main-thread pass re-enables it, and its view is kept in a field so unbind can detach the
 * listener. unbind works only once; it nulls the fragment fields, removes every listener, and
 * throws if called again.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View txtLogoutView;

  private View txtAnalyticsView;

  private View txtBlockUserView;

  private View txtContactUsView;

  private View linearLayoutProfileView;

  private View txtTermsView;

  private View txtImmerchArView;

  private View txtQrCodeView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // These four views are bound as plain fields and get no listener.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    // Found first without a type so the same View can be cast into the field and also given the
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_logout, "field 'txt_logout' and method 'onViewClicked'");
    target.txt_logout = Utils.castView(view, R.id.txt_logout, "field 'txt_logout'", TextView.class);
    txtLogoutView = view;
    // Each anonymous listener holds the final target, which is why unbind must remove them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_analytics, "method 'onViewClicked'");
    txtAnalyticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_block_user, "method 'onViewClicked'");
    txtBlockUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contact_us, "method 'onViewClicked'");
    txtContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_profile, "method 'onViewClicked'");
    linearLayoutProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_terms, "method 'onViewClicked'");
    txtTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_immerch_ar, "method 'onViewClicked'");
    txtImmerchArView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_qr_code, "method 'onViewClicked'");
    txtQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw IllegalStateException.
    this.target = null;

    target.imageView = null;
    target.txt_name = null;
    target.txt_status = null;
    target.txt_version = null;
    target.txt_logout = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment through the captured target.
    txtLogoutView.setOnClickListener(null);
    txtLogoutView = null;
    txtAnalyticsView.setOnClickListener(null);
    txtAnalyticsView = null;
    txtBlockUserView.setOnClickListener(null);
    txtBlockUserView = null;
    txtContactUsView.setOnClickListener(null);
    txtContactUsView = null;
    linearLayoutProfileView.setOnClickListener(null);
    linearLayoutProfileView = null;
    txtTermsView.setOnClickListener(null);
    txtTermsView = null;
    txtImmerchArView.setOnClickListener(null);
    txtImmerchArView = null;
    txtQrCodeView.setOnClickListener(null);
    txtQrCodeView = null;
  }
}
