/*
 * Builds a move-complete dialog whose move is submitted to the access processor instead of being
 * run directly. createInstance stores the editor factory, undo string provider and undo listener
 * through UndoableCompleteDialog.createArguments and adds the destination folder id. startCommand
 * then submits a MoveMailsInThreadEvent carrying the success message, completion sound and undo
 * listener. When that event runs, it takes the editor factory and folder id from its owner dialog
 * and turns them into the Undoable move.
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
import ru.pelraro.util.sound.Sound;

public class WaitForActionMoveCompleteDialog extends MoveCompleteDialog {

	public static BaseCommandCompleteDialog createInstance(final long folderTo,
	                                                       final EditorFactory creator,
	                                                       final UndoStringProvider stringProvider,
	                                                       final UndoPreparedListener undoListener) {
		final WaitForActionMoveCompleteDialog waitForActionMoveCompleteDialog = new WaitForActionMoveCompleteDialog();
		Bundle args = UndoableCompleteDialog.createArguments(creator, stringProvider, undoListener);
		// Putting the folder id into the same arguments bundle keeps it together with the undo
		// arguments when the fragment is recreated.
		args.putLong("folder_id", folderTo);
		waitForActionMoveCompleteDialog.setArguments(args);
		return waitForActionMoveCompleteDialog;
	}

	@Override
	protected void startCommand() {
		// The move runs as an access event, not directly, so the editor is built only once a data
		// manager is available to the event.
		getAccessProcessor().process(
				new MoveMailsInThreadEvent(this, getMessage(getUndoStringProvider(), getDataManager(), getFolderId()),
						getSound(), getUndoListener()));
	}

	private static class MoveMailsInThreadEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {
		private static final long serialVersionUID = 7710123174357416531L;

		protected MoveMailsInThreadEvent(final MoveCompleteDialog owner, final String successMessage, final Sound completeSignal,
		                                 final UndoPreparedListener undoListener) {
			super(owner, successMessage, completeSignal, undoListener);
		}

		@Override
		Undoable getUndoableAction(final AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			final MoveCompleteDialog owner = getOwnerOrThrow();
			Editor editor = owner.getEditorFactory().edit(getDataManagerOrThrow()).withAccessCallBack(accessCallBackHolder);
			return editor.setCallback(this).setUndoListener(new UndoPreparedCompositeListener(getUndoListeners())).processId(owner.getFolderId());
		}
	}

}
