/*
 * Supplies chat items for one conversation id from the chat DAO as a plain list, a sorted list or
 * a paged list built with LivePagedListBuilder. Each getter replaces the stored field with its
 * newest query result, so the field holds whatever was asked for last.
 */
package com.app.Immerch.db.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.model.xmpp.Item;

import java.util.List;

public class ItemRepository {
    private ChatDao chatDao;

    private LiveData<List<Item>> items;
    public LiveData<PagedList<Item>> pagedLiveData;

    public ItemRepository() {
        chatDao = Controller.getRoomDB().chatDao();
        items  = chatDao.getAllChats();
    }


    public LiveData<List<Item>> getChats(String id) {
        items = chatDao.getChats(id);
        return items;
    }

    public LiveData<List<Item>> getSortedChats(String id) {
        items = chatDao.getSortedChats(id);
        return items;
    }

    public LiveData<PagedList<Item>> getPagedChat(String id) {
        pagedLiveData = new LivePagedListBuilder<>(
                chatDao.getSortedMessages(id), getPagedConfig())
                .build();

        return pagedLiveData;
    }

    /**
     * Pages hold 20 items and the first load asks for about 50. With placeholders enabled, the
     * list reports its full size and leaves positions that are not yet loaded as null.
     */
    private PagedList.Config getPagedConfig() {
        return new PagedList.Config.Builder()
                .setPageSize(20)
                .setInitialLoadSizeHint(50)
                .setEnablePlaceholders(true)
                .build();
    }

}
