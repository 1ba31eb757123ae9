package ru.pelraro.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hands the results of permission requests made by a screen to EasyPermissions, which calls the
 * screen back (its PermissionCallbacks and its methods marked to run once permissions are
 * granted).
 */
public class PermissionHost {

    private final Activity activity;

    public PermissionHost(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }
}
