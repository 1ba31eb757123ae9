package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Makes the dialog that finishes a move to another folder; kept in dialog arguments, hence
 * serializable.
 */
public interface MoveCompleteDialogAbstractFactory extends Serializable {

    BaseCommandCompleteDialog createMoveCompleteDialog(long folderTo, EditorFactory editorFactory,
                                                       UndoStringProvider undoStringProvider, UndoPreparedListener undoListener);
}
