/*
 * Binds the QR-scan screen to QrScanPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.QrScanPresenter;

public interface QrScanView extends BaseView<QrScanPresenter> {
}
