/*
 * Declares a page-keyed paging source for chat items, keyed by integer page numbers that start at
 * FIRST_PAGE, with PAGE_SIZE items per page.
 */
package com.app.Immerch.db.source;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.app.Immerch.model.xmpp.Item;

public class ItemDataSource extends PageKeyedDataSource<Integer, Item> {
    /**
     * Ten items per page; the constant is public, so other classes can read it.
     */
    public static final int PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Item> callback) {
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Item> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Item> callback) {
    }
}
