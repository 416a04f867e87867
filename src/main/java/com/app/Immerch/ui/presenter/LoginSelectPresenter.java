/*
 * Binds a LoginSelectView to the shared presenter base and adds no requests of its own.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.LoginSelectView;

public class LoginSelectPresenter extends BasePresenter<LoginSelectView>
{
    public LoginSelectPresenter(LoginSelectView baseView)
    {
        super(baseView);
    }
}
