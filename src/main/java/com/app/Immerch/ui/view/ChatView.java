/*
 * Binds the chat screen to ChatPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.ChatPresenter;

public interface ChatView extends BaseView<ChatPresenter> {
}
