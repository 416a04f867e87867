/*
 * Exposes recent chats and the unread count to the UI as LiveData, forwarding each call to a
 * RecentChatRepository created with the view model. Neither result is cached here; each call
 * returns whatever the repository gives.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.app.Immerch.db.repository.RecentChatRepository;
import com.app.Immerch.model.xmpp.RecentChat;

import java.util.List;

public class RecentChatViewModel extends AndroidViewModel {
    private RecentChatRepository mRepository;

    public RecentChatViewModel(@NonNull Application application) {
        super(application);

        mRepository = new RecentChatRepository();
    }

    public LiveData<List<RecentChat>> getRecentChats(){
        return mRepository.getAllRecentChats();
    }

    public LiveData<Integer> getUnreadCount(){
        return mRepository.getUnreadCount();
    }
}
