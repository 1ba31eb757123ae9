/*
 * Sync command that prefetches one folder's mail list on the "SYNC" executor. Its Params carry a
 * shared BatchSmartStatusCommand. createCheckNewCmd hands that command to PrefetchCheckNewSmart,
 * so the check-new step of every folder uses the same batch. copy builds a new command from the
 * same Params, keeping that batch.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrefetchSmartCommand extends SyncMailItemsCommand<MailListItem<String>, Long, MailBoxFolder> {

    public PrefetchSmartCommand(Context context, Params params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator, false);
    }

    @Override
    protected CheckNewBase<MailListItem<String>, Long, MailBoxFolder> createCheckNewCmd(
            Context context,
            LoadMailsParams<Long> params,
            RequestInitiator requestInitiator) {
        // The cast requires getParams() to return this class's Params, which the constructor
        // takes.
        return new PrefetchCheckNewSmart(context, params, requestInitiator, ((Params) getParams()).getBatchCmd());
    }

    @Override
    public SyncMailItemsCommand copy() {
        // Shares the Params, and with them the batch command, with the copy.
        return new PrefetchSmartCommand(getContext(), (Params) getParams(), getRequestInitiator());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor named "SYNC".
        return executorSelector.getExecutor("SYNC");
    }

    public static class Params extends LoadMailsParams<Long> {

        /**
         * Batch command shared by every folder of one prefetch run; it is part of equality.
         */
        private final BatchSmartStatusCommand mBatchCmd;

        public Params(@NotNull MailboxContext mailboxContext,
                      @NotNull DataManager dataManager,
                      @Nullable Long id,
                      int offset,
                      int limit,
                      long timestamp,
                      @NotNull BatchSmartStatusCommand batchCmd) {
            super(mailboxContext, dataManager, id, offset, limit, timestamp);
            mBatchCmd = batchCmd;
        }

        public BatchSmartStatusCommand getBatchCmd() {
            return mBatchCmd;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            Params params = (Params) o;
            // Params for the same folder window but with different batch commands are unequal;
            // batch equality is decided by BatchSmartStatusCommand's own equals.
            return Objects.equals(mBatchCmd, params.mBatchCmd);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares.
            return Objects.hash(super.hashCode(), mBatchCmd);
        }
    }
}
