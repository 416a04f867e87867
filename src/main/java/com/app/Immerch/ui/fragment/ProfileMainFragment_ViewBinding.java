/*
 * Binds the three views ProfileMainFragment switches between (the child container, the progress
 * bar and the error text) into its fields by id. Binding fails at once if any id is missing or has
 * the wrong type, and unbind nulls the fields so the fragment keeps no destroyed views.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ProfileMainFragment_ViewBinding implements Unbinder {
    private ProfileMainFragment target;

    public ProfileMainFragment_ViewBinding(ProfileMainFragment target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.child_fragment_container, "field 'container'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileMainFragment target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.progressBar = null;
        target.txtError = null;
    }
}
