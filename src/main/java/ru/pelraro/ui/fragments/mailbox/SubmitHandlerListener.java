/*
 * Callback for a prevented form submission, declared to run on the main thread.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.MainThread;

public interface SubmitHandlerListener {

    @MainThread
    void onFormSubmitPrevented();

}
