/*
 * Contract for the contacts screen: successDeleteContact receives the delete reply as a plain
 * String.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.ContactPresenter;

public interface ContactView extends BaseView<ContactPresenter> {
    void successDeleteContact(String response);
}
