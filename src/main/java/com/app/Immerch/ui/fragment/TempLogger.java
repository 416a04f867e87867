/*
 * Offers a static log method whose body is empty, so calling it has no effect.
 */
package com.app.Immerch.ui.fragment;

public class TempLogger {
    public static void log(String msg) {
    }
}
