package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes to the log, off the calling thread, how many unread mails a folder of the account holds,
 * as the folders cache knows it. Does nothing without a profile.
 */
@LogConfig(logTag = "UnreadMessagesLogger")
class UnreadMessagesLogger extends Thread {

    private static final Log LOG = Log.getLog(UnreadMessagesLogger.class);

    private final CommonDataManager dataManager;

    private final long folderId;

    private final MailboxProfile profile;

    UnreadMessagesLogger(CommonDataManager dataManager, long folderId, MailboxProfile profile) {
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.profile = profile;
    }

    @Override
    public void run() {
        if (profile == null) {
            return;
        }
        MailBoxFolder folder = dataManager.getMailCache().getFoldersCache().getByOwnId(folderId, profile.getLogin());
        LOG.i("Unread messages in folder " + folderId + " of " + profile.getLogin() + ": "
                + (folder != null ? String.valueOf(folder.getUnreadMessagesCount()) : "unknown"));
    }
}
