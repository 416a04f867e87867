/*
 * Binds the face-scan screen to FaceScanPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.FaceScanPresenter;

public interface FaceScanView extends BaseView<FaceScanPresenter> {
}
