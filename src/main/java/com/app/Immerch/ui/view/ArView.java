/*
 * Binds the AR screen to ArPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.ArPresenter;

public interface ArView extends BaseView<ArPresenter> {
}
