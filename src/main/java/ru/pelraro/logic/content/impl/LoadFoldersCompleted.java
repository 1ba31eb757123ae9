package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the folders loaded for a filter, or the error, to the listener.
 */
class LoadFoldersCompleted implements OnCommandCompleted {
    private final FoldersManager.LoadFoldersListener listener;

    LoadFoldersCompleted(FoldersManager.LoadFoldersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchFoldersLoaded(listener, command);
    }
}
