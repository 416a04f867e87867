/*
 * Room migration object whose start and end schema versions are set by the constructor.
 */
package com.app.Immerch.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationStrategy extends Migration {
    public MigrationStrategy(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * No SQL runs here, so the database file is left as it is when Room applies this step.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
    }
}
