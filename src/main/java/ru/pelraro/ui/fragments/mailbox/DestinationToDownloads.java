package ru.pelraro.ui.fragments.mailbox;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Where saved attachments and images go: the shared Downloads. From Android 10 on it is the
 * Downloads media collection the files are inserted into; before, the Downloads folder itself
 * (a file: uri), which the savers write into.
 */
public final class DestinationToDownloads {

    private DestinationToDownloads() {
    }

    @NonNull
    public static Uri getDownloadsUri(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        }
        return Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    /**
     * The shared Downloads when the app may write there; before Android 10 without the storage
     * permission, the app's own Downloads folder on external storage (internal files when there is
     * none) instead.
     */
    @NonNull
    public static Uri resolve(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return getDownloadsUri(context);
        }
        File ownDownloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return Uri.fromFile(ownDownloads != null ? ownDownloads : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS));
    }
}
