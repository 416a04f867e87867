/*
 * Binds CreateGroupFragment's image view, name field and horizontal list from the inflated layout,
 * routes image clicks to onViewClicked through a debouncing listener, and undoes both on unbind.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CreateGroupFragment_ViewBinding implements Unbinder {
  private CreateGroupFragment target;

  private View imageViewClickTarget;

  public CreateGroupFragment_ViewBinding(final CreateGroupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    // The clicked view is kept so unbind can detach its listener after the fragment's field is
    // cleared.
    imageViewClickTarget = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the file picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.recyclerViewHorizontal1 = Utils.findRequiredViewAsType(source, R.id.recyclerViewHorizontal1, "field 'recyclerViewHorizontal1'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateGroupFragment target = this.target;
    // Unbinding twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.edt_name = null;
    target.recyclerViewHorizontal1 = null;

    // Detaching the listener stops the view from calling back into a fragment whose bindings are
    // gone.
    imageViewClickTarget.setOnClickListener(null);
    imageViewClickTarget = null;
  }
}
