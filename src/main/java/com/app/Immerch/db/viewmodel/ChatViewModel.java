/*
 * Serves chat item queries for a conversation through one ItemRepository created with the view
 * model, so the repository lives as long as the view model does. Each method forwards the
 * conversation id and returns the repository's LiveData unchanged.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.app.Immerch.db.repository.ItemRepository;
import com.app.Immerch.model.xmpp.Item;

import java.util.List;

public class ChatViewModel extends AndroidViewModel {
    private ItemRepository mRepository;

    public ChatViewModel(@NonNull Application application) {
        super(application);

        mRepository = new ItemRepository();
    }


    public LiveData<List<Item>> getChats(String id) {
        return mRepository.getChats(id);
    }
    public LiveData<List<Item>> getSortedChat(String id) {
        return mRepository.getSortedChats(id);
    }

    public LiveData<PagedList<Item>> getPageListData(String id) {
        return mRepository.getPagedChat(id);
    }
}
