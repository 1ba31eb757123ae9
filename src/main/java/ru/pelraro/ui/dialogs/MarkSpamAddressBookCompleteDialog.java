/*
 * Runs the spam-marking command for the selected address-book entries as soon as the dialog
 * starts, then reports back to the target fragment. startCommand hands a MarkSpamAbEvent to the
 * access processor. The event's access method asks the editor built from the dialog's
 * EditorFactory to deleteSelected, with the event itself as callback. The completion listener
 * comes from getCallHandler, and the completion step plays the spam sound, dismisses the dialog,
 * detaches the event and sends RESULT_OK. On cancel the dialog is dismissed and no result is sent.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamAddressBookCompleteDialog extends EntityEditorCompleteDialog {

    static class MarkSpamAbEvent extends FragmentAccessEvent<MarkSpamAddressBookCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamAbEvent(@NonNull MarkSpamAddressBookCompleteDialog owner) {
            super(owner);
        }

        /**
         * The editor is built from the owner's factory and the current DataManager, and gets both
         * this event as callback and the caller's access holder before deleteSelected runs.
         */
        @Override
        public void access(@NonNull AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback(this)
                    .withAccessCallBack(accessCallBackHolder))
                    .deleteSelected();
        }

        @Override
        @NonNull
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkSpamAddressBookCompleteDialog owner) {
            // The listener is given both this event and the owner, which is what it needs to call
            // the static onMarkSpamCompleted below.
            return new MarkSpamAbCompleteListener(this, owner);
        }

        /**
         * Static bridge to the private completion step, so code outside the event can trigger it
         * with an event and its owner.
         */
        static void onMarkSpamCompleted(MarkSpamAbEvent event, MarkSpamAddressBookCompleteDialog owner) {
            event.onMarkSpamCompleted(owner);
        }

        private void onMarkSpamCompleted(MarkSpamAddressBookCompleteDialog owner) {
            owner.playSound();
            // The intent is built before dismissal and onDetach, while the event can still reach
            // its owner through getOwnerOrThrow.
            Intent resultIntent = getResultIntent();
            owner.dismissAllowingStateLoss();
            onDetach();
            owner.sendResult(Activity.RESULT_OK, resultIntent);
        }

        @NonNull
        protected Intent getResultIntent() {
            // Carries the dialog's EditorFactory under "editor_factory", so the result receiver
            // gets the factory the command ran with.
            Intent intent = new Intent();
            intent.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            return intent;
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone, so it is dismissed only when still present. The
            // cancel path sends no result.
            DialogFragment owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }

    private void playSound() {
        SoundService.from(getContext()).play(Sounds.spam());
    }

    /**
     * Only queues the event. The real work runs later, when the access processor calls access.
     */
    @Override
    protected void startCommand() {
        getAccessProcessor().process(new MarkSpamAddressBookCompleteDialog.MarkSpamAbEvent(this));
    }

}
