/*
 * Syncs search results as mail messages, using a SearchCheckNew step limited by the snippet limit
 * from Limits and running on the "SYNC" executor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncSearchCommand", logCategory = "SYNC")
public class SyncSearchCommand extends SyncMailItemsCommand<MailMessage, MailboxSearch, MailboxSearch> {


    public SyncSearchCommand(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    @Override
    protected CheckNewBase<MailMessage, MailboxSearch, MailboxSearch> createCheckNewCmd(Context context, LoadMailsParams<MailboxSearch> params, RequestInitiator requestInitiator) {
        return new SearchCheckNew(context, params, Limits.from(getContext()).getSnippetLimit(), requestInitiator);
    }

    /**
     * Builds a new command from this one's context, parameters and request initiator.
     */
    @Override
    public SyncMailItemsCommand copy() {
        return new SyncSearchCommand(getContext(), (LoadMailsParams<MailboxSearch>) getParams(), getRequestInitiator());
    }

    /**
     * Routes this command to the executor registered under "SYNC".
     */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("SYNC");
    }
}
