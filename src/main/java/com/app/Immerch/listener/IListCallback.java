package com.app.Immerch.listener;

import java.util.List;

/**
 * Hands back a list of results.
 */
public interface IListCallback<T> {
    void response(List<T> list);
}
