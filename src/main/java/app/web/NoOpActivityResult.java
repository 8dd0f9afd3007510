package app.web;

public final class NoOpActivityResult extends com.nabinbhandari.android.permissions.PermissionHandler {

    @Override
    public final void onGranted() {
    }
}
