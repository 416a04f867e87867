/*
 * Binds the blocked-user screen to BlockedUserPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.BlockedUserPresenter;

public interface BlockedUserView extends BaseView<BlockedUserPresenter> {
}
