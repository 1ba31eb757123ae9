/*
 * Runs the spam-marking command on the entities chosen by an EditorFactory and returns the outcome
 * to a target fragment. newInstance stores the factory in the arguments. startCommand hands a
 * MarkSpamEvent to the access processor, and the event's access method calls deleteSelected on the
 * editor with the event as callback. When the command finishes, the anonymous listener plays the
 * spam sound, dismisses the dialog, detaches the event and sends RESULT_OK with the factory in the
 * result intent. On cancel the dialog is only dismissed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamCompleteDialog extends EntityEditorCompleteDialog {

    /**
     * The factory goes through the fragment arguments, built by
     * EntityEditorCompleteDialog.createArguments, and is read back later through getEditorFactory.
     */
    static BaseCommandCompleteDialog newInstance(@NonNull EditorFactory editorFactory) {
        Bundle args = EntityEditorCompleteDialog.createArguments(editorFactory);
        MarkSpamCompleteDialog dialog = new MarkSpamCompleteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private static class MarkSpamEvent extends FragmentAccessEvent<MarkSpamCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamEvent(@NonNull MarkSpamCompleteDialog owner) {
            super(owner);
        }

        @Override
        public void access(@NonNull AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The owner is fetched once, and its factory plus the current DataManager build the
            // editor. This event is both its callback and the source of its access holder.
            MarkSpamCompleteDialog dialog = getOwnerOrThrow();
            ((Editor) dialog.getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback(this)
                    .withAccessCallBack(accessCallBackHolder))
                    .deleteSelected();
        }

        @Override
        @NonNull
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkSpamCompleteDialog dialog) {
            // The listener captures the dialog passed in, so completion acts on that instance
            // rather than fetching the owner again.
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    dialog.playSound();
                    // The result intent is read before dismissal and onDetach, because
                    // getResultIntent goes through getOwnerOrThrow. The result is sent last.
                    Intent resultIntent = getResultIntent();
                    dialog.dismissAllowingStateLoss();
                    onDetach();
                    dialog.sendResult(Activity.RESULT_OK, resultIntent);
                }
            };
        }

        @NonNull
        protected Intent getResultIntent() {
            // Puts the owner's EditorFactory under "editor_factory" so the receiver gets the
            // factory the command used.
            Intent intent = new Intent();
            intent.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            return intent;
        }

        @Override
        public boolean onCancelled() {
            // The owner is dismissed only if it is still present. Cancelling never sends a result
            // to the target.
            DialogFragment owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }

    /**
     * Plays the spam sound through the SoundService for this fragment's context.
     */
    private void playSound() {
        SoundService.from(getContext()).play(Sounds.spam());
    }

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new MarkSpamCompleteDialog.MarkSpamEvent(this));
    }

}
