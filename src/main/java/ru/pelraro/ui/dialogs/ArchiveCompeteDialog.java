/*
 * Runs an archive command behind a progress dialog and supports undo. newInstance puts the target
 * folder id and the editor, undo-string and undo-listener arguments into the fragment's Bundle.
 * startCommand hands an ArchiveEvent to the access processor. The event builds an Editor from the
 * owner's EditorFactory and the data manager, then attaches the access callback, the event itself
 * and a composite undo listener. Its delete() call produces the Undoable action.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class ArchiveCompeteDialog extends UndoableCompleteDialog {
    public static BaseCommandCompleteDialog newInstance(long folderTo, EditorFactory editorFactory,
                                                        UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        ArchiveCompeteDialog dlg = new ArchiveCompeteDialog();
        Bundle arg = createArguments(editorFactory, undoStringProvider, undoListener);
        // The destination folder id goes into the same Bundle as the shared undo arguments, under
        // the "folder_id" key.
        arg.putLong("folder_id", folderTo);
        dlg.setArguments(arg);
        return dlg;
    }

    @Override
    protected void startCommand() {
        // The archive message is resolved from the undo-string provider with the current Context.
        // It travels with the undo listener inside the event, so the event can label the undo
        // action.
        getAccessProcessor().process(new ArchiveEvent(this, getUndoStringProvider().getArchiveMessage(getContext()), getUndoListener()));
    }

    private static class ArchiveEvent extends UndoableDialogAccessEvent<ArchiveCompeteDialog> {
        private static final long serialVersionUID = 4635499085190084154L;

        protected ArchiveEvent(ArchiveCompeteDialog owner, String message, UndoPreparedListener listener) {
            super(owner, message, listener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // The cast to Editor lets the chained setCallback and setUndoListener calls continue
            // on the result of withAccessCallBack. The listeners from getUndoListeners are wrapped
            // in one UndoPreparedCompositeListener, which is handed to the editor.
            return ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow()).withAccessCallBack(callBackHolder))
                    .setCallback(this).setUndoListener(new UndoPreparedCompositeListener(getUndoListeners())).delete();
        }
    }
}
