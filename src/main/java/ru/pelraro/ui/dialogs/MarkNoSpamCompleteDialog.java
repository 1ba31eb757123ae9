/*
 * Runs an undoable not-spam edit from a completion dialog. startCommand builds a MarkNoSpamEvent
 * from the undo string provider's unspam message and the dialog's undo listener, then gives it to
 * the access processor. The event builds an editor on the data manager and registers itself as
 * callback. It then merges its undo listeners into one composite and executes, returning the
 * Undoable.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamCompleteDialog")
public class MarkNoSpamCompleteDialog extends UndoableCompleteDialog {

	private static class MarkNoSpamEvent extends UndoableDialogAccessEvent<MarkNoSpamCompleteDialog> {

		private static final long serialVersionUID = 79420433756377028L;

		protected MarkNoSpamEvent(final MarkNoSpamCompleteDialog fragment, final String undoMessage, UndoPreparedListener undoListener) {
			super(fragment, undoMessage, undoListener);
		}

		/**
		 * The editor takes a single undo listener, so all of the event's listeners are wrapped in
		 * one composite.
		 */
		@Override
		Undoable getUndoableAction(AccessCallBackHolder callBackHolder)throws AccessibilityException {
			return ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
					.withAccessCallBack(callBackHolder))
					.setCallback(this)
					.setUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
					.execute();
		}
	}

	private static final Log log = Log.getLog(MarkNoSpamCompleteDialog.class);

	public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider undoStringProvier, UndoPreparedListener undoPreparedListener) {
		MarkNoSpamCompleteDialog dialog = new MarkNoSpamCompleteDialog();
		dialog.setArguments(UndoableCompleteDialog.createArguments(editorFactory, undoStringProvier, undoPreparedListener));
		return dialog;
	}

	@Override
	protected void startCommand() {
		getAccessProcessor().process(new MarkNoSpamEvent(this, getUndoStringProvider().getUnspamMessage(getContext()), getUndoListener()));
	}
}
