/*
 * Binds the add-face screen to AddFacePresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.AddFacePresenter;

public interface AddFaceView extends BaseView<AddFacePresenter> {
}
