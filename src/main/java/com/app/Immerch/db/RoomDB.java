/*
 * Room database for chats, recent chats, statuses, contacts, groups and conferences, built once
 * through getDatabase with a fixed set of migrations and paired with a shared single-thread
 * executor that RoomAsyncManager uses to run state recomputes one at a time.
 */
package com.app.Immerch.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.ConferenceDao;
import com.app.Immerch.db.dao.ContactDao;
import com.app.Immerch.db.dao.GroupDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.db.dao.StatusDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@Singleton
public abstract class RoomDB extends RoomDatabase {
    public abstract RecentChatDao recentChatDao();

    public abstract ChatDao chatDao();

    public abstract StatusDao statusDao();

    public abstract ContactDao contactDao();

    public abstract GroupDao groupDao();

    public abstract ConferenceDao conferenceDao();

    /**
     * Volatile so the double-checked read outside the lock sees a fully built instance.
     */
    private static volatile RoomDB INSTANCE;
    private static Executor executor;

    public static RoomDB getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (RoomDB.class) {
                if (INSTANCE == null) {
                    // Room picks a chain from these migrations to reach the current schema from an
                    // older stored version.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    RoomDB.class, "database")
                            .addMigrations(new MigrationStrategy(49, 57),
                                    new MigrationStrategy(55, 56),
                                    new MigrationStrategy(56, 57),
                                    new MigrationStrategy(51, 58),
                                    new MigrationStrategy(57, 58)
                            )
                            .build();
                    // getExecutor synchronizes on the same RoomDB.class monitor, so the two
                    // creation points cannot make two executors.
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                }
            }
        }
        return INSTANCE;
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
