package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

/**
 * The screen of the account's name and avatar, and what the avatar's photo sources need to know
 * about the device: its cameras, its gallery, and the images other apps hand over.
 */
public class AccountAvatarAndNameFragment extends Fragment {

    private static final String PREF_PHOTO_DIALOG_SHOWN = "avatar_photo_dialog_shown";

    public static boolean hasBackCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * The device has a camera and an app that takes pictures with it.
     */
    public static boolean canTakePhoto(Activity activity) {
        return (hasBackCamera(activity) || hasFrontCamera(activity))
                && new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Some app on the device picks images from the gallery.
     */
    public static boolean canChooseFromGallery(Activity activity) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * True only the first time it is asked, so the photo dialog's first-time hint shows once.
     */
    public static boolean isFirstTimeShowingPhotoDialog(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean first = !prefs.getBoolean(PREF_PHOTO_DIALOG_SHOWN, false);
        if (first) {
            prefs.edit().putBoolean(PREF_PHOTO_DIALOG_SHOWN, true).apply();
        }
        return first;
    }

    /**
     * The image another app picked goes to the callback as a content location with its size
     * (0 when the provider does not tell it).
     */
    public static void handleFileFromAnotherApp(Intent data, Activity activity, PhotoActionInterface callback) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return;
        }
        long size = 0;
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        }
        callback.savePhoto(uri.toString(), size);
    }
}
