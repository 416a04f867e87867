/*
 * Implemented by the registration screen: RegistrationPresenter passes the UserPojo reply to
 * successRegistration and the raw BaseModel from the username check to successCheckUserName.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.RegistrationPresenter;

public interface RegistrationView extends BaseView<RegistrationPresenter> {

    void successRegistration(UserPojo response);
    void successCheckUserName(BaseModel response);
}
