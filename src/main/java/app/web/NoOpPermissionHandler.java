/*
 * A permission handler whose onGranted does nothing once every permission is granted.
 */
package app.web;

public final class NoOpPermissionHandler extends com.nabinbhandari.android.permissions.PermissionHandler {

    @Override
    public final void onGranted() {
    }
}
