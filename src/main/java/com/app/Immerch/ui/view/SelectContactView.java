/*
 * Binds the contact-selection screen to SelectContactPresenter and adds no callbacks beyond
 * BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.SelectContactPresenter;

public interface SelectContactView extends BaseView<SelectContactPresenter> {
}
