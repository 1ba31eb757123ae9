/*
 * A serializable factory that makes move-completion dialogs by passing the target folder, editor
 * factory, undo messages and extra listener straight to
 * WaitForActionMoveCompleteDialog.createInstance.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class WaitForActionDialogComplereFactory implements MoveCompleteDialogAbstractFactory {

	private static final long serialVersionUID = -8865714712434190084L;

	@Override
	public BaseCommandCompleteDialog createMoveCompleteDialog(long folderTo, EditorFactory editorFactory, UndoStringProvider messages, UndoPreparedListener additionalListener) {
		return WaitForActionMoveCompleteDialog.createInstance(folderTo, editorFactory, messages, additionalListener);
	}
}
