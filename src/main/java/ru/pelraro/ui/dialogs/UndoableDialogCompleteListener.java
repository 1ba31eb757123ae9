/*
 * Converts a DataManager completion signal into UndoableDialogAccessEvent.completeForFragment,
 * supplying the event and the DialogFragment that were stored when the listener was created.
 */
package ru.pelraro.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.DataManager;

public final class UndoableDialogCompleteListener implements DataManager.OnCompleteListener {
    public final UndoableDialogAccessEvent event;
    public final DialogFragment dialog;

    public UndoableDialogCompleteListener(UndoableDialogAccessEvent event, DialogFragment dialog) {
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public final void onCompleted() {
        UndoableDialogAccessEvent.completeForFragment(event, dialog);
    }
}
