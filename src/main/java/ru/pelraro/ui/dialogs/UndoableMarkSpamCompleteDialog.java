/*
 * Runs the editor's deleteSelected action behind an undoable completion dialog, using the spam
 * undo message and the spam sound. newInstance adds the target folder id to the shared undoable
 * arguments. startCommand then hands a MarkSpamEvent to the access processor, carrying the message
 * text, the sound and the optional extra listener. The event builds an editor from the dialog's
 * EditorFactory and returns the Undoable from deleteSelected.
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
import ru.pelraro.util.sound.Sounds;

public class UndoableMarkSpamCompleteDialog extends UndoableCompleteDialog {

	public static UndoableMarkSpamCompleteDialog newInstance(
			long folderTo,
			EditorFactory editorFactory,
			UndoStringProvider messages, UndoPreparedListener additionalListener) {
		UndoableMarkSpamCompleteDialog result = new UndoableMarkSpamCompleteDialog();
		Bundle args = UndoableCompleteDialog.createArguments(editorFactory, messages, additionalListener);
		// Read back by getFolderId and sent as extra_folder_to in the result intent.
		args.putLong("folder_id", folderTo);
		result.setArguments(args);
		return result;
	}

	private static class MarkSpamEvent extends UndoableDialogAccessEvent<UndoableMarkSpamCompleteDialog> {
		private static final long serialVersionUID = -3272148085021006818L;

		protected MarkSpamEvent(
				UndoableMarkSpamCompleteDialog fragment,
				String message,
				UndoPreparedListener undoPreparedListener) {
			super(fragment, message, Sounds.spam(), undoPreparedListener);
		}

		@Override
		Undoable getUndoableAction(AccessCallBackHolder accessCallBack) throws AccessibilityException {
			// Built from getUndoListeners, so it covers this event and also the extra listener
			// when one was given.
			UndoPreparedCompositeListener listener =
					new UndoPreparedCompositeListener(getUndoListeners());
			// Completion callbacks go to this event and access checks go to accessCallBack. The
			// Undoable returned here is the one that access stores.
			return ((Editor) getOwnerOrThrow().getEditorFactory()
					.edit(getDataManagerOrThrow())
					.setCallback(this)
					.withAccessCallBack(accessCallBack))
					.setUndoListener(listener)
					.deleteSelected();
		}
	}

	@Override
	protected void startCommand() {
		// The spam message is resolved with the current context here, so the event carries a plain
		// string.
		getAccessProcessor().process(new MarkSpamEvent(UndoableMarkSpamCompleteDialog.this, getUndoStringProvider().getSpamMessage(getContext()), getUndoListener()));
	}
}
