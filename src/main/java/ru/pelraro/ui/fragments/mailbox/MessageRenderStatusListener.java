/*
 * Callbacks for the stages of rendering a message in a WebView; each one is annotated to run on
 * the main thread.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.MainThread;

@SuppressWarnings("unused")
public interface MessageRenderStatusListener {

    @MainThread
    void onMessageLoaded(int height);

    @MainThread
    void onMessageHeightComputed(int height);

    @MainThread
    void onQuotesStateChanged(boolean isExpanded);

    @MainThread
    void onDOMContentLoaded();

}
