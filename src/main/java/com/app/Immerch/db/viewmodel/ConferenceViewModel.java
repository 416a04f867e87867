/*
 * Gives the UI the conference list as LiveData by forwarding to a ConferenceRepository made once
 * in the constructor; each call fetches a fresh LiveData from that repository.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.app.Immerch.db.repository.ConferenceRepository;
import com.app.Immerch.model.Conference;

import java.util.List;

public class ConferenceViewModel extends AndroidViewModel {
    private ConferenceRepository mRepository;

    public ConferenceViewModel(@NonNull Application application) {
        super(application);

        mRepository = new ConferenceRepository();
    }


    public LiveData<List<Conference>> getConferences(){
        return mRepository.getConferences();
    }

}
