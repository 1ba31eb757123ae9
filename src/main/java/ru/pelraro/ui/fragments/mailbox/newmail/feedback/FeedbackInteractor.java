package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * What the feedback screen adds to a message: a description of the device and the app, and an
 * archive of debug data.
 */
public interface FeedbackInteractor {

    interface DebugInfoListener {
        void onDebugInfoCollected(@Nullable File file);
    }

    @NonNull
    String getDeviceInfo();

    Cancelable collectDebugInfo(DebugInfoListener listener);
}
