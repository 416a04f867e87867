/*
 * Attaches a ChatListView to the shared presenter base and defines no further behaviour.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.ChatListView;

public class ChatListPresenter extends BasePresenter<ChatListView>
{
    public ChatListPresenter(ChatListView baseView)
    {
        super(baseView);
    }
}
