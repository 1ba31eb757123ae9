/*
 * Prefetch group that first counts the threads stored for the mailbox context's folder and account
 * and, if fewer than 20 are stored, queues a smart sync command built from LoadMailsParams with 0
 * and 20. The decision is made in onExecuteCommand as each command finishes, so the sync is queued
 * only after the count result has been seen and is appended after the commands already in the
 * group.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadsInFolderDbCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class ThreadsInFolderPrefetch extends OrdinaryPrefetch{

    public ThreadsInFolderPrefetch(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        // The count command is queued at construction, so it is in the group before any execution
        // starts.
        addCommand(new CountThreadsInFolderDbCmd(context, new AccountAndIDParams<>(mailboxContext.getFolderId(),
                mailboxContext.getProfile().getLogin())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The inherited execution runs first; its result is only inspected here and is returned
        // unchanged.
        T o = super.onExecuteCommand(command, executorSelector);
        if (command instanceof CountThreadsInFolderDbCmd) {
            if (o instanceof AsyncDbHandler.CommonResponse) {
                AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) o;
                // A count carrying an exception never triggers a sync; for example, a count of 7
                // with no exception queues one sync, while a count of 20 or more queues none.
                if (response.getCount() < 20 && response.getException() == null) {
                    LoadMailsParams params = new LoadMailsParams<>(getMailboxContext(),
                            CommonDataManager.getInstance(getContext()),
                            getFolderId(), 0, 20);
                    addCommand(SyncCommandBuilder.from(context).createSyncSmartCommand(params));
                }
            }
        }
        return o;
    }
}
