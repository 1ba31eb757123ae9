package ru.pelraro.logic.event;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

/**
 * Makes the events screens start through their accessor component. Found through the Locator.
 */
public interface EventFactory {

    /**
     * The event that loads the real folders of the folder owner's mailbox for the dialog; the
     * dialog's accessor component keeps one per dialog.
     */
    <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> loadRealFolders(T owner,
            String folderOwner);
}
