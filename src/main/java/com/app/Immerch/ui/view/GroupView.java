/*
 * Binds the group screen to GroupPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.GroupPresenter;

public interface GroupView extends BaseView<GroupPresenter> {
}
