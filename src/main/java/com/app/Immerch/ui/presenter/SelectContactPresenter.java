/*
 * Binds the contact-selection view to the base presenter and makes no network calls.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.SelectContactView;

public class SelectContactPresenter extends BasePresenter<SelectContactView> {

    public SelectContactPresenter(SelectContactView baseView) {
        super(baseView);
    }
}
