package com.app.Immerch.utility;

import androidx.recyclerview.widget.DiffUtil;

import com.app.Immerch.model.xmpp.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares two lists of chat items: the same item is the same message id, and its row is redrawn
 * when its content differs.
 */
public class ItemDiffCallBack extends DiffUtil.Callback {

    private final List<Item> oldList;

    private final List<Item> newList;

    /**
     * Both lists are copied: the adapter refills its own list right after building this
     * callback, before the diff is calculated.
     */
    public ItemDiffCallBack(List<Item> oldList, List<Item> newList) {
        this.oldList = oldList == null ? new ArrayList<>() : new ArrayList<>(oldList);
        this.newList = newList == null ? new ArrayList<>() : new ArrayList<>(newList);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).isContentSame(newList.get(newItemPosition));
    }
}
