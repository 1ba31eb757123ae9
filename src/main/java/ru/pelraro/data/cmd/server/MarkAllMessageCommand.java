package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.sync.FolderMarkRequest;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Marks all the mails of a folder on the server at once (as "mark all as read" does): the same
 * folders/mark request the offline sync sends (FolderMarkRequest), made right away, for the mails
 * the folder held as of its server last-modified time.
 */
public class MarkAllMessageCommand extends FolderMarkRequest {

    public MarkAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends FolderMarkRequest.Params {

        private Params(String login, long folderId, MarkSyncOperation operation, long serverLastModified) {
            super(login, folderId, operation.getAction(), operation.getMark(), serverLastModified);
        }

        /**
         * The operation on every mail of the folder of the mailbox's account, up to the folder's
         * server last-modified time.
         */
        public static Params markSyncOperation(MailboxContext mailboxContext, DataManager dataManager, long folderId,
                                               long serverLastModified, MarkSyncOperation operation) {
            return new Params(MailboxContextUtil.getLogin(mailboxContext), folderId, operation, serverLastModified);
        }
    }
}
