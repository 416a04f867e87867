/*
 * Contract for the profile screen: one callback for logout, which carries no data, and one for a
 * saved contact as a ContactPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.ui.presenter.ProfilePresenter;

public interface ProfileView extends BaseView<ProfilePresenter> {
    void successLogout();

    void successSaveContact(ContactPojo response);
}
