/*
 * Stand-in for the runtime-permissions library com.nabinbhandari.android:permissions, which the
 * Maven registry does not serve: only the members this app calls, written from its callers.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final int REQUEST_CODE = 2;

    /** Calls handler.onGranted() when every permission is held; otherwise asks for the missing ones. */
    public static void check(Context context, String[] permissions, String rationale, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else {
            // Here rationale is ignored and a later grant never reaches handler; the library shows
            // the rationale and calls back afterwards.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
