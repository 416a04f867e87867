/*
 * Connects a BottomSheetFilePicker to its inflated sheet; ButterKnife.bind in the sheet's
 * onViewCreated creates it. The constructor looks up the camera, gallery and document rows, stores
 * them in the sheet's fields and gives each a click listener that calls onViewClicked. unbind
 * clears those fields and listeners, and may run only once per binding.
 */
package com.app.Immerch.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

/**
 * Binds the three source rows and routes their clicks to onViewClicked.
 */
public class BottomSheetFilePicker_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BottomSheetFilePicker target;

    private View viewCamera;
    private View viewGallery;
    private View viewDocument;

    @UiThread
    public BottomSheetFilePicker_ViewBinding(final BottomSheetFilePicker target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the description text names the field and the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.views_picker_camera, "field 'txtCamera' and method 'onViewClicked'");
        target.txtCamera = Utils.castView(view, R.id.views_picker_camera, "field 'txtCamera'", TextView.class);
        viewCamera = view;
        // The debouncing listener ignores further clicks until the main thread has run the
        // re-enabling step it posts after the first, so a quick double tap opens one picker, not
        // two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.views_picker_gallery, "field 'txtGallery' and method 'onViewClicked'");
        target.txtGallery = Utils.castView(view, R.id.views_picker_gallery, "field 'txtGallery'", TextView.class);
        viewGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.views_picker_document, "field 'txtDocument' and method 'onViewClicked'");
        target.txtDocument = Utils.castView(view, R.id.views_picker_document, "field 'txtDocument'", TextView.class);
        viewDocument = view;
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
        BottomSheetFilePicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCamera = null;
        target.txtGallery = null;
        target.txtDocument = null;

        // These views are kept so their listeners, which hold the sheet, can be detached after the
        // sheet's own fields have been nulled.
        viewCamera.setOnClickListener(null);
        viewCamera = null;
        viewGallery.setOnClickListener(null);
        viewGallery = null;
        viewDocument.setOnClickListener(null);
        viewDocument = null;
    }
}
