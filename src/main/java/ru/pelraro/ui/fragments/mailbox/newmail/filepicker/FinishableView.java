/*
 * Declares a view that finishes with an optional result intent and can report back once finishing
 * completes.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface FinishableView {
    void finishWithResult(@Nullable Intent data, @Nullable OnFinishCompleteListener listener);
    interface  OnFinishCompleteListener{
        void onFinishComplete();
    }
}
