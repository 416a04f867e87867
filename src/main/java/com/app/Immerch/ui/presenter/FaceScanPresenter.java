/*
 * Attaches a FaceScanView to the shared presenter base and issues no requests itself.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.FaceScanView;

public class FaceScanPresenter extends BasePresenter<FaceScanView>
{
    public FaceScanPresenter(FaceScanView baseView)
    {
        super(baseView);
    }
}
