/*
 * Binds the home screen to HomePresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.HomePresenter;

public interface HomeView extends BaseView<HomePresenter> {
}
