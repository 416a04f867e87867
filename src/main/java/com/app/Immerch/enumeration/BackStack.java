/*
 * A two-value flag, YES or NO, kept as a named type.
 */
package com.app.Immerch.enumeration;

public enum BackStack {
    YES, NO
}
