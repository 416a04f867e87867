/*
 * Positional paging source for Item; both load methods return without calling their callback, so a
 * list backed by it receives no pages.
 */
package com.app.Immerch.utility;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.app.Immerch.model.xmpp.Item;

public class DataSource extends PositionalDataSource<Item> {


    public DataSource() {
    }

    @Override
    public void loadInitial(@NonNull PositionalDataSource.LoadInitialParams params, @NonNull PositionalDataSource.LoadInitialCallback<Item> callback) {
    }

    @Override
    public void loadRange(@NonNull PositionalDataSource.LoadRangeParams params, @NonNull PositionalDataSource.LoadRangeCallback<Item> callback) {
    }
}
