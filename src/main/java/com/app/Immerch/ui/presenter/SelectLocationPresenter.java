/*
 * Binds the location-selection view to the base presenter and makes no network calls.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.SelectLocationView;

public class SelectLocationPresenter extends BasePresenter<SelectLocationView> {

    public SelectLocationPresenter(SelectLocationView baseView) {
        super(baseView);
    }
}
