package ru.pelraro.ui.attachmentsgallery.browser;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Where a saved attachment goes: makes the intent of the picker that asks for the place and hands
 * the picked place to the saver.
 */
public interface FileBrowserIntentProcessor {

    void processResult(@NonNull Intent data, @NonNull FileSaver saver);

    @NonNull
    Intent createIntent(@NonNull Context context, @NonNull String type, @NonNull String fullName);
}
