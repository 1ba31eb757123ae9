/*
 * Specialises the inherited thread-in-folder selection by returning a SelectBodylessMailsInThread
 * query for each params object it receives, built with getContext().
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectNewBodylessMailsInThreadInFolderCmd extends BaseMailsInThreadsInFoldersSelectCmd {

    public SelectNewBodylessMailsInThreadInFolderCmd(Context context, MailboxContext params) {
        // The base constructor takes the mailbox context first and the Android context second, the
        // reverse of this constructor's own parameter order.
        super(params, context);
    }

    @Override
    @NonNull
    protected SelectMessagesInThreadDbCmd createMessagesInThreadCmd(SelectMessagesInThreadDbCmd.Params params) {
        return new SelectBodylessMailsInThread(getContext(), params);
    }
}
