/*
 * Maps each runtime permission the app uses to its platform permission string and two string
 * resources, a label and a description, and wraps the AndroidX grant check and request calls
 * around it. Every request path records the permission in the access history held by the
 * application object. The rationale check uses that history to tell a never-asked permission from
 * one the user has refused. Methods that reach the history cast the context's application context
 * to MailApplication, so they need a context from this app.
 */
package ru.pelraro.logic.content;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.RequestCode;

public enum  Permission {

    RECORD_AUDIO(
            "android.permission.RECORD_AUDIO",
            R.string.permission_record_audio,
            R.string.permission_record_audio_description),

    WRITE_EXTERNAL_STORAGE(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            R.string.permission_external_storage,
            R.string.permission_external_storage_description),

    READ_PHONE_STATE(
            "android.permission.READ_PHONE_STATE",
            R.string.permission_phone_state,
            R.string.permission_phone_state_description),

    READ_CONTACTS(
            "android.permission.READ_CONTACTS",
            R.string.permission_show_contacts,
            R.string.permission_contacts_description),

    /**
     * Shares the label and description with READ_CONTACTS, so UI built from these texts shows both
     * the same way.
     */
    WRITE_CONTACTS(
            "android.permission.WRITE_CONTACTS",
            R.string.permission_show_contacts,
            R.string.permission_contacts_description),

    USE_FINGERPRINT(
            "android.permission.USE_FINGERPRINT",
            R.string.permission_use_fingerprint,
            R.string.permission_fingerprint_description),

    ACCESS_FINE_LOCATION(
            "android.permission.ACCESS_FINE_LOCATION",
            R.string.permission_get_location,
            R.string.permission_get_location_description),

    /**
     * Shares its texts with ACCESS_FINE_LOCATION.
     */
    ACCESS_COARSE_LOCATION(
            "android.permission.ACCESS_COARSE_LOCATION",
            R.string.permission_get_location,
            R.string.permission_get_location_description),

    /**
     * CALL_PHONE and READ_CALL_LOG reuse the phone-state description.
     */
    CALL_PHONE(
            "android.permission.CALL_PHONE",
            R.string.call_phone,
            R.string.permission_phone_state_description),

    READ_CALL_LOG(
            "android.permission.READ_CALL_LOG",
            R.string.read_call_log,
            R.string.permission_phone_state_description),

    CAMERA(
            "android.permission.CAMERA",
            R.string.camera,
            R.string.permission_camera_description);

    @StringRes
    private final int mText;
    private final String mPermissionName;
    @StringRes
    private final int mDescription;

    Permission(String permissionName, @StringRes int text, @StringRes int description) {
        mPermissionName = permissionName;
        mText = text;
        mDescription = description;
    }

    private PermissionAccess.History getAccessHistory(Context context) {
        return getApplication(context).getPermissionsAccessHistory();
    }

    @NonNull
    private MailApplication getApplication(@NonNull Context context) {
        return (MailApplication) context.getApplicationContext();
    }

    /**
     * Returns the platform names in list order for a batch request, and marks each permission as
     * requested in the history, so call it only when the names are really sent to a request; an
     * empty list gives an empty array.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        String[] result = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            Permission permission = permissions.get(i);
            permission.notifyRequested(context);
            result[i] = permission.getName();
        }
        return result;
    }

    /**
     * True only when the platform gives no rationale and the history holds an earlier request; a
     * permission never requested is always counted as requestable, and grant state is not checked
     * here.
     */
    public  boolean cannotBeRequested(Activity activity) {
        return !shouldShowRationale(activity);
    }

    @StringRes
    public int getDescription() {
        return mDescription;
    }

    public String getName() {
        return mPermissionName;
    }

    @StringRes
    public int getPermissionLabel() {
        return mText;
    }

    /**
     * Any result other than PERMISSION_GRANTED counts as not granted.
     */
    public boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, mPermissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public void notifyRequested(Context context) {
        getAccessHistory(context).recordRequest(this);
    }

    /**
     * Does nothing when already granted; otherwise the request is recorded before the system
     * dialog opens, and the result comes back with requestCode.id().
     */
    public  void request(Activity activity, RequestCode requestCode) {
        if (!isGranted(activity)) {
            notifyRequested(activity);
            ActivityCompat.requestPermissions(activity, new String[]{getName()}, requestCode.id());
        }
    }

    public  void request(Fragment fragment, RequestCode requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (!isGranted(activity)) {
            notifyRequested(activity);
            // Grant check and history use the host activity, but the request goes through the
            // fragment so the fragment gets the result.
            fragment.requestPermissions(new String[]{getName()}, requestCode.id());
        }
    }

    public boolean shouldBeRequested(@NonNull Activity activity) {
        // Example: not granted and never requested gives true, since the missing history entry
        // makes shouldShowRationale true.
        return !isGranted(activity) && shouldShowRationale(activity);
    }

    public boolean shouldShowRationale(Activity activity) {
        // The second term makes a permission with no recorded request count as rationale-worthy,
        // which covers the first ask before the platform has any denial to report.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermissionName) || !getAccessHistory(activity).wasRequested(this);
    }
}
