/*
 * Answers whether one app permission is granted and whether the app should still ask for it,
 * combining the runtime permission check with a request history kept by the application object.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

public class PermissionValidator {

    private final MailApplication application;
    private final Permission permission;

    public PermissionValidator(Context context, Permission permission) {
        this.permission = permission;
        // The application context is cast to MailApplication, so construction throws
        // ClassCastException when the application is of another type.
        this.application = (MailApplication) context.getApplicationContext();
    }

    private PermissionAccess.History getPermissionAccessHistory() {
        return getApplication().getPermissionsAccessHistory();
    }

    public MailApplication getApplication() {
        return application;
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(application, permission.getName()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean needsPermissionRequest(Activity activity) {
        // True only while the permission is missing and either the platform wants a rationale
        // shown or the history says it was never requested; a missing permission that was
        // requested before and needs no rationale gives false.
        return !isGranted() && shouldExplainPermission(activity);
    }

    public boolean shouldExplainPermission(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getName())
                || !getPermissionAccessHistory().wasRequested(permission);
    }
}
