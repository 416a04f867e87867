/*
 * Binds DialogManager's message text and its two buttons, and routes clicks on both buttons to
 * onViewClicked. Both click listeners are debouncing ButterKnife listeners, so a rapid second tap
 * is ignored. The button views are kept in their own fields so that unbind can remove their
 * listeners after clearing the target's fields; a second unbind throws.
 */
package com.app.Immerch.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class DialogManager_ViewBinding implements Unbinder {
    private DialogManager target;

    /**
     * Held only so that unbind can clear these click listeners.
     */
    private View txtYesView;
    private View txtNoView;

    @UiThread
    public DialogManager_ViewBinding(DialogManager target, View source) {
        this.target = target;

        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
        View txtYes = Utils.findRequiredView(source, R.id.txtYes, "field 'txtYes' and method 'onViewClicked'");
        target.txtYes = Utils.castView(txtYes, R.id.txtYes, "field 'txtYes'", TextView.class);
        txtYesView = txtYes;
        txtYes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons call the same method, which tells them apart by view id.
                target.onViewClicked(p0);
            }
        });
        View txtNo = Utils.findRequiredView(source, R.id.txtNo, "field 'txtNo' and method 'onViewClicked'");
        target.txtNo = Utils.castView(txtNo, R.id.txtNo, "field 'txtNo'", TextView.class);
        txtNoView = txtNo;
        txtNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogManager target = this.target;
        // Nulling the target first makes any repeated unbind fail here instead of clearing
        // already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMessage = null;
        target.txtYes = null;
        target.txtNo = null;

        txtYesView.setOnClickListener(null);
        txtYesView = null;
        txtNoView.setOnClickListener(null);
        txtNoView = null;
    }
}
