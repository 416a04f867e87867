/*
 * Binds the chat-list screen to ChatListPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.ChatListPresenter;

public interface ChatListView extends BaseView<ChatListPresenter> {
}
