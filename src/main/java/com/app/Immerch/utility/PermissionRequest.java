/*
 * One-method callback that returns a boolean when a permission is requested.
 */
package com.app.Immerch.utility;

public interface PermissionRequest {
    boolean onPermissionRequested();
}
