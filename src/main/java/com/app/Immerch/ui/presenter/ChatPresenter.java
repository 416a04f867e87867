/*
 * Connects a ChatView to the shared presenter base and defines no requests here.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.ChatView;

public class ChatPresenter extends BasePresenter<ChatView>
{
    public ChatPresenter(ChatView baseView)
    {
        super(baseView);
    }
}
