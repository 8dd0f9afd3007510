/*
 * Stand-in for the runtime-permissions library com.nabinbhandari.android:permissions (see
 * Permissions): the callback that Permissions.check calls once every permission is granted.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
