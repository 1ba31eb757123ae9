/*
 * Cancels every stored money attachment whose state is TO_CANCEL. The group starts with a database
 * select, and when that finishes each transaction, sorted by id, is either cancelled on the server
 * through CancelTransactionCmd when a local profile owns its account, or marked CANCELED locally.
 * After a server cancel that returns OK or BAD_REQUEST, the transaction is marked CANCELED as
 * well; any other status clears the success flag. The group ends with an OK or ERROR status.
 */
package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByState;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

public class CancelAllTransactionsCmd extends CommandGroup {

    private final Context context;
    /**
     * Starts true and is cleared only by a failed server cancel, so an empty select still ends OK.
     */
    private boolean success = true;

    public CancelAllTransactionsCmd(Context context) {
        this.context = context.getApplicationContext();
        addCommand(new SelectAttachMoneyByState(this.context, AttachMoney.State.TO_CANCEL));
    }

    private void cancelAttachMoney(AttachMoney transaction) {
        MailboxContext mailboxContext = findMailboxContext(transaction.getAccount());
        // Without a matching local profile the server is not called, and the transaction is only
        // marked CANCELED locally.
        if (mailboxContext != null) {
            addCommand(new CancelTransactionCmd(context, mailboxContext, transaction.getTransactionId()));
        } else {
            markTransactionCanceled(transaction.getTransactionId());
        }
    }

    private void markTransactionCanceled(String transactionId) {
        addCommand(new UpdateAttachMoneyInternalState(context, new UpdateAttachMoney.Params<>(transactionId, AttachMoney.State.CANCELED)));
    }

    @Nullable
    private MailboxContext findMailboxContext(@Nullable String account) {
        // A context is built only when a stored profile's login equals the account exactly; a null
        // account or no match returns null.
        if (account != null) {
            for (MailboxProfile profile : CommonDataManager.getInstance(context).getAllProfiles()) {
                if (TextUtils.equals(account, profile.getLogin())) {
                    return BaseMailboxContext.fromAccount(new Account(account, "com.my.mail"), context);
                }
            }
        }
        return null;
    }

    @NonNull
    private Iterable<AttachMoney> sortByTransactionId(List<AttachMoney> transaction) {
        // The TreeSet orders by transaction id, and because its comparator defines equality, it
        // keeps one entry per id.
        Set<AttachMoney> set = new TreeSet<>(new Comparator<AttachMoney>() {
            @Override
            public int compare(AttachMoney money, AttachMoney money2) {
                return money.getTransactionId().compareTo(money2.getTransactionId());
            }
        });
        set.addAll(transaction);
        return set;
    }

    private boolean isBadRequest(CommandStatus<?> result) {
        return result instanceof NetworkCommandStatus.BAD_REQUEST;
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
        R result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectAttachMoneyByState) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) ((SelectAttachMoneyByState) command).getResult();
            List<AttachMoney> transactions = response.getItems();
            if (transactions != null && !transactions.isEmpty()) {
                for (AttachMoney transaction : sortByTransactionId(transactions)) {
                    cancelAttachMoney(transaction);
                }
            }
        } else if (command instanceof CancelTransactionCmd) {
            CancelTransactionCmd cancelCommand = (CancelTransactionCmd) command;
            String transactionId = cancelCommand.getTransactionId();
            CommandStatus<?> status = (CommandStatus) cancelCommand.getResult();
            // BAD_REQUEST is treated like OK and the transaction is marked CANCELED. Any other
            // status leaves its stored state unchanged and fails the group.
            if (NetworkCommand.statusOK(status) || isBadRequest(status)) {
                success &= true;
                markTransactionCanceled(transactionId);
            } else {
                success = false;
            }
        }

        return result;
    }

    @Override
    protected void onExecutionComplete() {
        // Maps the success flag to the group's result: OK or ERROR, both carrying no data.
        setResult(success ? new CommandStatus.OK<Void>() : new CommandStatus.ERROR<Void>());
    }
}
