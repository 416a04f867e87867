/*
 * Passes calls through to the recent chat DAO and returns LiveData for the whole recent chat list
 * and for the unread count, fetching each anew per call.
 */
package com.app.Immerch.db.repository;

import androidx.lifecycle.LiveData;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.model.xmpp.RecentChat;

import java.util.List;

public class RecentChatRepository {

    private RecentChatDao recentChatDao;

    public RecentChatRepository() {
        recentChatDao = Controller.getRoomDB().recentChatDao();

    }

    public LiveData<Integer> getUnreadCount() {
        return recentChatDao.getLiveUnreadCount();
    }

    public LiveData<List<RecentChat>> getAllRecentChats() {
        return recentChatDao.getAllItem();
    }


}
