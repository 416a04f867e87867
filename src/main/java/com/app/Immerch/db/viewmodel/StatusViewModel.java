/*
 * Lets the UI read status entries for an id and store new ones by forwarding to a StatusRepository
 * created with the view model. Reads return LiveData, and both inserts return at once while the
 * repository writes on a background task.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.app.Immerch.db.repository.StatusRepository;
import com.app.Immerch.model.xmpp.State;

import java.util.ArrayList;
import java.util.List;

public class StatusViewModel extends AndroidViewModel {
    private StatusRepository mRepository;

    public StatusViewModel(@NonNull Application application) {
        super(application);

        mRepository = new StatusRepository();
    }


    public LiveData<List<State>> getChats(String id) {
        return mRepository.getStatus(id);
    }

    public void insert(State statusList) {
        mRepository.insert(statusList);
    }

    public void insertAll(ArrayList<State> statusList) {
        mRepository.insertAll(statusList);
    }
}
