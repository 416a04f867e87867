/*
 * Binds a BlockedUserView to the shared presenter base without adding any requests of its own.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.BlockedUserView;

public class BlockedUserPresenter extends BasePresenter<BlockedUserView>
{
    public BlockedUserPresenter(BlockedUserView baseView)
    {
        super(baseView);
    }
}
