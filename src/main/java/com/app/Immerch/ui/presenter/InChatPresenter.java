/*
 * Attaches an InChatView to the shared presenter base and defines no requests.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.InChatView;

public class InChatPresenter extends BasePresenter<InChatView>
{
    public InChatPresenter(InChatView baseView)
    {
        super(baseView);
    }
}
