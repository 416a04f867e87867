/*
 * Reads the group list as LiveData and deletes a group on a background AsyncTask. Deleting also
 * clears the group's recent chat rows, keyed by the group id, so the task takes both DAOs from the
 * same database.
 */
package com.app.Immerch.db.repository;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.app.Immerch.Controller;
import com.app.Immerch.db.RoomDB;
import com.app.Immerch.db.dao.GroupDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.model.xmpp.Group;

import java.util.List;

public class GroupRepository {

    private GroupDao groupDao;

    private LiveData<List<Group>> groups;

    public GroupRepository() {
        groupDao = Controller.getRoomDB().groupDao();
        groups = groupDao.getGroups();
    }



    public static void remove(Group group){
        new deleteAsyncTask(Controller.getRoomDB()).execute(group);
    }

    public LiveData<List<Group>> getGroups() {
        groups = groupDao.getGroups();
        return groups;
    }

    public static class deleteAsyncTask extends AsyncTask<Group, Void, Void> {

        private GroupDao groupDao;
        private RecentChatDao recentDao;

        deleteAsyncTask(RoomDB db) {
            groupDao = db.groupDao();
            recentDao = db.recentChatDao();
        }

        @Override
        protected Void doInBackground(final Group... params) {
            Group group = params[0];
            groupDao.delete(group);

            // Runs after the group row is deleted and clears recent chat rows under the group's
            // id, so the recent list keeps no entry for the removed group.
            recentDao.clear(group.getId());

            return null;
        }
    }
}
