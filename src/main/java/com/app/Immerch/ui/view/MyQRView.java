/*
 * Binds the QR screen to MyQRPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.MyQRPresenter;

public interface MyQRView extends BaseView<MyQRPresenter> {
}
