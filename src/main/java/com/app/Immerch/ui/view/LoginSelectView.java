/*
 * Binds the login-choice screen to LoginSelectPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.LoginSelectPresenter;

public interface LoginSelectView extends BaseView<LoginSelectPresenter> {
}
