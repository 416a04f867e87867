/*
 * Gives conference screens a LiveData list of conferences read through the conference DAO, and
 * deletes a conference off the main thread with an AsyncTask. Reads go through an instance, while
 * the static remove gets its own DAO from the database on each call, so deleting needs no
 * repository instance.
 */
package com.app.Immerch.db.repository;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.app.Immerch.Controller;
import com.app.Immerch.db.RoomDB;
import com.app.Immerch.db.dao.ConferenceDao;
import com.app.Immerch.model.Conference;

import java.util.List;

public class ConferenceRepository {
    private ConferenceDao conferenceDao;

    private LiveData<List<Conference>> conferences;

    public ConferenceRepository() {
        conferenceDao = Controller.getRoomDB().conferenceDao();
        conferences  = conferenceDao.getConferences();
    }

    public static void remove(Conference conference) {
        new deleteAsyncTask(Controller.getRoomDB()).execute(conference);

    }

    public LiveData<List<Conference>> getConferences() {
        conferences = conferenceDao.getConferences();
        return conferences;
    }

    public static class deleteAsyncTask extends AsyncTask<Conference, Void, Void> {

        private ConferenceDao conferenceDao;

        deleteAsyncTask(RoomDB db) {
            conferenceDao = db.conferenceDao();
        }

        @Override
        protected Void doInBackground(final Conference... params) {
            // Deletes only the first argument; remove always passes exactly one conference.
            conferenceDao.delete(params[0]);
            return null;
        }
    }


}
