/*
 * Binds DialogCountryCode's search field and country list to views from the inflated layout,
 * throwing if either id is missing or has the wrong type. unbind clears both fields, and calling
 * it a second time throws.
 */
package com.app.Immerch.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class DialogCountryCode_ViewBinding implements Unbinder {
    private DialogCountryCode target;

    @UiThread
    public DialogCountryCode_ViewBinding(DialogCountryCode target, View source) {
        this.target = target;

        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.rvCountryCode = Utils.findRequiredViewAsType(source, R.id.rvCountryCode, "field 'rvCountryCode'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogCountryCode target = this.target;
        // The target reference is nulled first, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearch = null;
        target.rvCountryCode = null;
    }
}
