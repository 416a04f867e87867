/*
 * Contract for face login: besides the UserPojo success callback, the screen must implement
 * tryAgain, which takes no arguments.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.LoginWithFacePresenter;

public interface LoginWithFaceView extends BaseView<LoginWithFacePresenter> {

    void successFaceLogin(UserPojo response);
    void tryAgain();
}
