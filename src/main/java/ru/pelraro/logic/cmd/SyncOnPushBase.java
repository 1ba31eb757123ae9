/*
 * Base for push-triggered mail sync over folder containers with Long parameters. The
 * three-argument constructor passes no observer, and the mailbox-only constructor builds default
 * load parameters with RequestInitiator.STANDARD. createSyncCmd returns a SyncOnPushCmd. That
 * command records the folders reported by a CheckNewEmailsOnPush check as changed, and after each
 * sub-command it runs, it loads meta threads whenever changed folder ids are present.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class SyncOnPushBase<P extends Identifier<String>> extends SyncMailItemsCommand<P, Long, MailBoxFolder> {

    public SyncOnPushBase(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator, null);
    }

    public SyncOnPushBase(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator, @Nullable SyncObserver<P> syncObserver) {
        super(context, params, requestInitiator, syncObserver);
    }

    public SyncOnPushBase(Context context, MailboxContext mailboxContext) {
        super(context, new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context), 0L, 0, 60), RequestInitiator.STANDARD, null);
    }

    @Override
    protected SyncCmd<P, MailBoxFolder> createSyncCmd(Context context, LoadMailsParams<Long> params, CheckNewBase<P, Long, MailBoxFolder> checkNewCmd, SyncObserver<P> syncLocalObserver) {
        return new SyncOnPushCmd<>(context, params.getMailboxContext(), checkNewCmd);
    }

    static class SyncOnPushCmd<T extends Identifier<String>> extends SyncCmd<T, MailBoxFolder> {

        protected SyncOnPushCmd(Context context, MailboxContext mailboxContext, CheckNewBase<T, ?, ?> checkNewBase) {
            super(context, mailboxContext, checkNewBase, null);
        }

        private List<Long> extractFolderIds(List<MailBoxFolder> folders) {
            List<Long> ids = new ArrayList<>();
            for (MailBoxFolder folder : folders) {
                ids.add(folder.getId());
            }
            return ids;
        }

        /**
         * The base handling runs first; only a CheckNewEmailsOnPush result adds the ids of its
         * containers to the changed set.
         */
        @Override
        protected void onCheckNewFinished(CheckNewBase<?, ?, ?> checkNewBase, CheckNewBase.ResultCheckNewHolder<T, MailBoxFolder> resultCheckNewHolder) {
            super.onCheckNewFinished(checkNewBase, resultCheckNewHolder);
            if (checkNewBase instanceof CheckNewEmailsOnPush) {
                addChangedFolders(extractFolderIds(resultCheckNewHolder.getContainers()));
            }
        }

        /**
         * This check runs after every sub-command, not only the check-new step, so loadMetaThreads
         * is called after each one for as long as getChangedFolderIds() is non-empty.
         */
        @Nullable
        @Override
        protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
            T t = super.onExecuteCommand(cmd, selector);
            if (!getChangedFolderIds().isEmpty()) {
                loadMetaThreads();
            }
            return t;
        }
    }
}
