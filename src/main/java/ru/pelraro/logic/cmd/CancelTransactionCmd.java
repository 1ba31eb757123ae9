/*
 * Cancels one money transaction on the server for a mailbox. The constructor queues a
 * CancelTransactionRequest, and onExecuteCommand passes that request's status to
 * processRequestStatus.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.CancelTransactionRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class CancelTransactionCmd extends AuthorizedCommandImpl {

    private final String transactionId;

    public CancelTransactionCmd(Context context, MailboxContext mailboxContext, String transactionId) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        // Exposed through getTransactionId so CancelAllTransactionsCmd can mark this transaction
        // once the request finishes.
        this.transactionId = transactionId;
        addCommand(new CancelTransactionRequest(this.context,
                new CancelTransactionRequest.Params(mailboxContext, CommonDataManager.getInstance(context), transactionId)));
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof CancelTransactionRequest) {
            // The status read here is the request's own; CancelAllTransactionsCmd later reads this
            // command's getResult() as a CommandStatus.
            processRequestStatus((CommandStatus) ((CancelTransactionRequest) command).getResult());
        }
        return result;
    }
}
