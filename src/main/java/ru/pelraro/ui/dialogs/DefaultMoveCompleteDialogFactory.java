/*
 * Default move-complete dialog factory. It passes the target folder id, editor factory, undo
 * strings and undo listener unchanged to MoveCompleteDialog.newInstance, and declares a
 * serialVersionUID for serialization.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class DefaultMoveCompleteDialogFactory implements MoveCompleteDialogAbstractFactory {
    private static final long serialVersionUID = -1636604148578336902L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long folderTo, EditorFactory editorFactory,
                                                          UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        return MoveCompleteDialog.newInstance(folderTo,editorFactory,undoStringProvider,undoListener);
    }
}
