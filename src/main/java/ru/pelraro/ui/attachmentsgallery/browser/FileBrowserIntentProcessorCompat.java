package ru.pelraro.ui.attachmentsgallery.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The picker of the running system: the system's create-document picker from Android 10 on, where
 * apps can no longer write to any folder, the app's own folder browser before.
 */
public class FileBrowserIntentProcessorCompat {

    private final FileBrowserIntentProcessor processor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? new AndroidQFileBrowserIntentProcessor() : new FileBrowserIntentProcessorImpl();

    public void process(@NonNull Intent data, @NonNull FileSaver saver) {
        processor.processResult(data, saver);
    }

    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull String type, @NonNull String fullName) {
        return processor.createIntent(context, type, fullName);
    }
}
