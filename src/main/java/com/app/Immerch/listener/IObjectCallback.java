package com.app.Immerch.listener;

/**
 * Hands back a single result, which may be null.
 */
public interface IObjectCallback<T> {
    void response(T object);
}
