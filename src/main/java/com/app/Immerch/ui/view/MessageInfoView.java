/*
 * Binds the message-info screen to MessageInfoPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.MessageInfoPresenter;

public interface MessageInfoView extends BaseView<MessageInfoPresenter> {
}
