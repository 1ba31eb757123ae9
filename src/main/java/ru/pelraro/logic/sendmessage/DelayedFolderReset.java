package ru.pelraro.logic.sendmessage;

import ru.pelraro.logic.content.FoldersManager;

/**
 * Sets the folder that was open during a send again, once the send has finished, so that it is
 * shown anew (posted with a delay by the sending group).
 */
final class DelayedFolderReset implements Runnable {

    private final FoldersManager foldersManager;
    private final long folderId;

    DelayedFolderReset(FoldersManager foldersManager, long folderId) {
        this.foldersManager = foldersManager;
        this.folderId = folderId;
    }

    @Override
    public void run() {
        SendMessagesCommandGroup.applyFolder(foldersManager, folderId);
    }
}
