/*
 * Binds the in-chat screen to InChatPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.InChatPresenter;

public interface InChatView extends BaseView<InChatPresenter> {
}
