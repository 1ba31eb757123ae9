package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Gives the undo listener that fits a mail action: by the folder the mails go to, or for marking
 * them as not spam. Travels in dialog arguments, hence serializable.
 */
public interface UndoListenerFabric extends Serializable {

    UndoPreparedListener getForFolder(long folderId);

    UndoPreparedListener getNotSpamListener();
}
