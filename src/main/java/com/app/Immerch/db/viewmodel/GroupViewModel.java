/*
 * Gives the UI the group list as LiveData through a GroupRepository made in the constructor, which
 * also loads the groups once up front. getGroups queries again and keeps the newest LiveData in
 * the groups field.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.Immerch.db.repository.GroupRepository;
import com.app.Immerch.model.xmpp.Group;

import java.util.List;

public class GroupViewModel extends AndroidViewModel {
    private GroupRepository mRepository;

    private LiveData<List<Group>> groups;
    private MutableLiveData<List<Group>> mGroups;


    public GroupViewModel(@NonNull Application application) {
        super(application);

        mRepository = new GroupRepository();
        groups = mRepository.getGroups();
    }




    public LiveData<List<Group>> getGroups() {
        groups = mRepository.getGroups();
        return groups;
    }


}
