/*
 * Attaches a MyQRView to the shared presenter base and adds no behaviour.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.MyQRView;

public class MyQRPresenter extends BasePresenter<MyQRView>
{
    public MyQRPresenter(MyQRView baseView)
    {
        super(baseView);
    }
}
