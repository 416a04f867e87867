/*
 * Reads status entries for an id as LiveData and writes them off the main thread. Both insert
 * paths go through one AsyncTask that hands its varargs to the DAO's insertAll, so a single state
 * and a whole list take the same route.
 */
package com.app.Immerch.db.repository;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.StatusDao;
import com.app.Immerch.model.xmpp.State;

import java.util.ArrayList;
import java.util.List;

public class StatusRepository {
    private StatusDao statusDao;

    public StatusRepository() {
        statusDao = Controller.getRoomDB().statusDao();
    }


    public LiveData<List<State>> getStatus(String id) {
        return statusDao.getStatus(id);
    }

    public void insert(State statusList) {
        new insertAsyncTask(statusDao).execute(statusList);
    }

    public void insertAll(ArrayList<State> statusLists) {
        // Turning the list into an array lets every entry travel as the task's varargs in one
        // background run; an empty list gives an empty array.
        new insertAsyncTask(statusDao).execute(statusLists.toArray(new State[0]));
    }

    private static class insertAsyncTask extends AsyncTask<State, Void, Void> {

        private StatusDao statusDao;

        insertAsyncTask(StatusDao statusDao) {
            this.statusDao = statusDao;
        }

        @Override
        protected Void doInBackground(final State... param) {
            statusDao.insertAll(param);

            return null;
        }
    }

}
