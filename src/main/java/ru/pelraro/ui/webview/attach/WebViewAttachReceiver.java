package ru.pelraro.ui.webview.attach;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Receives the files the user picked for a file input of an authorized web page.
 */
public interface WebViewAttachReceiver {

    /**
     * @param files the picked files; null when the user backed out of the picker
     */
    void onFilesChosen(@Nullable Uri[] files);
}
