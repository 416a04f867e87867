/*
 * Binds a GroupView to the shared presenter base and adds no behaviour of its own.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.GroupView;

public class GroupPresenter extends BasePresenter<GroupView>
{
    public GroupPresenter(GroupView baseView)
    {
        super(baseView);
    }
}
