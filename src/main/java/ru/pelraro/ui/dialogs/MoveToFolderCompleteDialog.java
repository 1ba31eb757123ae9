/*
 * Moves the entities chosen by an EditorFactory into a folder, plays the move sound and then
 * completes the event. newInstance stores the factory and the folder id in the arguments.
 * startCommand hands a MoveToFolderEvent to the access processor. The event calls processId with
 * the folder id on the editor, with itself as callback. On completion the listener plays the
 * sound, dismisses the dialog and calls onEventComplete. No result intent is built here.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MoveToFolderCompleteDialog extends EntityEditorCompleteDialog {

    private long getFolderId() {
        // Reads "extra_folder_id", which newInstance writes. A missing key yields 0.
        return getArguments().getLong("extra_folder_id");
    }

    private static class MoveToFolderEvent extends FragmentAccessEvent<MoveToFolderCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 7047625379900899878L;

        MoveToFolderEvent(@NonNull MoveToFolderCompleteDialog owner) {
            super(owner);
        }

        @Override
        public void access(@NonNull AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            MoveToFolderCompleteDialog owner = getOwnerOrThrow();
            // Unlike the spam dialogs, the editor call needs no cast to Editor before processId.
            owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback(this)
                    .withAccessCallBack(accessCallBackHolder)
                    .processId(owner.getFolderId());
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MoveToFolderCompleteDialog owner) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // Order on completion: sound first, then dismissal, then onEventComplete.
                    SoundService.from(owner.getContext()).play(Sounds.move());
                    owner.dismissAllowingStateLoss();
                    onEventComplete();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // The owner is dismissed only if it is still present, and true is returned.
            DialogFragment owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }

    public static MoveToFolderCompleteDialog newInstance(@NonNull EditorFactory editorFactory, long folderId) {
        // Starts from the base bundle holding the factory and adds the folder id under
        // "extra_folder_id".
        Bundle args = EntityEditorCompleteDialog.createArguments(editorFactory);
        args.putLong("extra_folder_id", folderId);
        MoveToFolderCompleteDialog dialog = new MoveToFolderCompleteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new MoveToFolderEvent(this));
    }

}
