/*
 * Specialises the inherited thread-in-folder selection by returning a
 * SelectMailWithAttachmentInThread query for each params object it is given, built with the
 * command's own getContext().
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsInThreadInFolder extends BaseMailsInThreadsInFoldersSelectCmd {

    public SelectMailsWithAttachmentsInThreadInFolder(MailboxContext context, Context appContext) {
        super(context, appContext);
    }

    @Override
    @NonNull
    protected SelectMessagesInThreadDbCmd createMessagesInThreadCmd(SelectMessagesInThreadDbCmd.Params params) {
        // The returned command must not be null, as the @NonNull contract on this override
        // requires.
        return new SelectMailWithAttachmentInThread(getContext(), params);
    }
}
