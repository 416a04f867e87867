/*
 * Binds an AddFaceView to the shared presenter base and adds no requests of its own.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.AddFaceView;

public class AddFacePresenter extends BasePresenter<AddFaceView>
{
    public AddFacePresenter(AddFaceView baseView)
    {
        super(baseView);
    }
}
