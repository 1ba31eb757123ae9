/*
 * Check-new step for prefetching that lets several folders share one BatchSmartStatusCommand. The
 * first load command it builds is the shared batch itself, so the batch runs once. Once the batch
 * has a result, each later call returns a BatchSmartStatusWrapper built for this folder's offset
 * and limit. The wrapper hands back the batch's stored status instead of executing.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.Limits;

public class PrefetchCheckNewSmart extends CheckNewSmart {

    private final BatchSmartStatusCommand batchCommand;

    public PrefetchCheckNewSmart(Context context,
                                 LoadMailsParams<Long> params,
                                 RequestInitiator requestInitiator,
                                 BatchSmartStatusCommand batchCommand) {
        super(context, params, requestInitiator);
        this.batchCommand = batchCommand;
    }

    /**
     * Returns false for every chunk, so no chunk is skipped during prefetch.
     */
    @Override
    boolean shouldSkipChunk(List<MailListItem<String>> chunk,
                            MailBoxFolder folder,
                            int limit) {
        return false;
    }

    @Override
    Command<?, ?> createLoadCommand(LoadMailsParams<Long> loadParams,
                                    RequestInitiator requestInitiator) {
        // A null result is taken to mean the batch has not run yet, so the batch itself is handed
        // out to run.
        if (batchCommand.getResult() == null) {
            return batchCommand;
        }
        BatchSmartStatusCommand.Params.Folder folderParams = new BatchSmartStatusCommand.Params.Folder(
                loadParams.getContainerId(),
                loadParams.getOffset(),
                loadParams.getLimit());
        BatchSmartStatusCommand.Params params = new BatchSmartStatusCommand.Params(loadParams,
                CommonDataManager.getInstance(getContext()),
                Collections.singletonList(folderParams),
                Limits.from(getContext()).getSnippetLimit(),
                requestInitiator);
        // The cast requires the batch's result to be a CommandStatus.
        return new BatchSmartStatusWrapper(getContext(), params, (CommandStatus) batchCommand.getResult());
    }

    public static class BatchSmartStatusWrapper extends BatchSmartStatusCommand {
        /**
         * Status returned by onExecute; the params passed to super are not consulted there.
         */
        private CommandStatus cachedStatus;

        public BatchSmartStatusWrapper(Context context, Params params, CommandStatus result) {
            super(context, params);
            this.cachedStatus = result;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector tExecutorSelector) {
            return cachedStatus;
        }
    }
}
