/*
 * Turns a DataManager completion signal into a call to MarkSpamAbEvent.onMarkSpamCompleted;
 * onCompleted takes no arguments, so the event and dialog that call needs are captured in the
 * final fields at construction.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.DataManager;

public final class MarkSpamAbCompleteListener implements DataManager.OnCompleteListener {
    public final MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent event;
    public final MarkSpamAddressBookCompleteDialog dialog;

    public MarkSpamAbCompleteListener(MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent event,
            MarkSpamAddressBookCompleteDialog dialog) {
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public final void onCompleted() {
        MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent.onMarkSpamCompleted(event, dialog);
    }
}
