/*
 * Whether a fragment is added or replaces the current one.
 */
package com.app.Immerch.enumeration;

public enum FragmentState {
    ADD, REPLACE
}
