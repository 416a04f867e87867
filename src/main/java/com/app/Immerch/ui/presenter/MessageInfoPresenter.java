/*
 * Binds a MessageInfoView to the shared presenter base and issues no network calls itself.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.MessageInfoView;

public class MessageInfoPresenter extends BasePresenter<MessageInfoView>
{
    public MessageInfoPresenter(MessageInfoView baseView)
    {
        super(baseView);
    }
}
