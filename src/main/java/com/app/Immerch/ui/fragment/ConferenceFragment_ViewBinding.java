/*
 * Binds the conference screen's name field, create button and list to the fragment's fields, and
 * sends create-button clicks to onViewClicked. The button view is kept here so that unbind can
 * remove its listener after nulling the fragment's fields. unbind may run only once.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ConferenceFragment_ViewBinding implements Unbinder {
  private ConferenceFragment target;

  private View btnCreateView;

  public ConferenceFragment_ViewBinding(final ConferenceFragment target, View source) {
    this.target = target;

    View view;
    target.edt_name =
        Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", AppCompatEditText.class);
    view =
        Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate =
        Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", AppCompatButton.class);
    btnCreateView = view;
    // Debounced, so a quick double tap reaches onViewClicked only once and does not start two
    // conferences.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConferenceFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_name = null;
    target.btnCreate = null;
    target.recyclerView = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
