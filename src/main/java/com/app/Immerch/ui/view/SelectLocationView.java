/*
 * Binds the location-selection screen to SelectLocationPresenter and adds no callbacks beyond
 * BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.SelectLocationPresenter;

public interface SelectLocationView extends BaseView<SelectLocationPresenter> {
}
