package com.app.Immerch.listener;

/**
 * Called once all contacts have been removed. Implementers that don't need it keep the empty
 * default.
 */
public interface iRemoveAllContactListener {
    default void onSuccess() {
    }
}
