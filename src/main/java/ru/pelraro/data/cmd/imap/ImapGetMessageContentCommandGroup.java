/*
 * Loads a message's content in two steps. First it reads the message record from the local
 * database, then it runs an ImapLoadContentCommandGroup for that record, whose result becomes this
 * group's result. The database lookup must return exactly one item. A null response, an exception,
 * no items or more than one item ends the group with ERROR, carrying the exception when there is
 * one.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

class ImapGetMessageContentCommandGroup extends CommandGroup {

    /**
     * The context and mailbox context are kept only to build the content-loading group once the
     * database step succeeds.
     */
    private final Context context;
    private final MailboxContext mailboxContext;

    public ImapGetMessageContentCommandGroup(Context context, MailboxContext mailboxContext, String messageId) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        addCommand(new LoadMessageDbCmd(context,
                new AccountAndIDParams<String>(messageId, mailboxContext.getProfile().getLogin())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadMessageDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) res;
            if (response == null) {
                setResult(new CommandStatus.ERROR<>());
            } else if (response.hasException()) {
                setResult(new CommandStatus.ERROR<>(response.getException()));
            } else if (response.getItems() != null && response.getItems().size() == 1) {
                MailMessage mail = (MailMessage) response.getItems().get(0);
                addCommand(new ImapLoadContentCommandGroup(context, mailboxContext, mail));
            } else {
                setResult(new CommandStatus.ERROR<>());
            }
        } else if (command instanceof ImapLoadContentCommandGroup) {
            // The status of the nested content-loading group is passed through unchanged.
            setResult(res);
        }
        return res;
    }
}
