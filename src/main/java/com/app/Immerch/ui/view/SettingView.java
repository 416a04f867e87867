/*
 * Implemented by the settings screen: SettingPresenter calls successLogout, without any data, once
 * logout succeeds.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.SettingPresenter;

public interface SettingView extends BaseView<SettingPresenter> {

    void successLogout();
}
