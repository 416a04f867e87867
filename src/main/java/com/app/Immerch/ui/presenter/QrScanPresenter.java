/*
 * Attaches a QrScanView to the shared presenter base and adds no requests.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.QrScanView;

public class QrScanPresenter extends BasePresenter<QrScanView>
{
    public QrScanPresenter(QrScanView baseView)
    {
        super(baseView);
    }
}
