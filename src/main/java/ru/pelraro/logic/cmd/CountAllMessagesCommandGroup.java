/*
 * Counts the messages of the senders found in given messages and threads of one folder. The
 * constructor queues GetUniqueSendersByIdsCmd. When that result arrives in onExecuteCommand, the
 * sender strings are parsed into unique email addresses. A CountAllRequestCmd is then run
 * synchronously with a five-second limit. The group's result becomes OK with a Result of the
 * emails and the count, or ERROR on any failure.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.server.CountAllRequestCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CountAllMessagesCommandGroup")
public class CountAllMessagesCommandGroup extends AuthorizedCommandImpl {
    private final static Log LOG = Log.getLog(CountAllMessagesCommandGroup.class);
    private final long folderId;
    private final boolean newslettersOnly;

    public CountAllMessagesCommandGroup(Context context, MailboxContext mailboxContext, List<String> messages,
                                        List<String> threads, boolean newslettersOnly) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        String login = mailboxContext.getProfile().getLogin();
        // The folder id is fixed at construction and reused for the sender lookup and the count
        // request.
        folderId = mailboxContext.getFolderId();
        this.newslettersOnly = newslettersOnly;
        GetUniqueSendersByIdsCmd.Params params = new GetUniqueSendersByIdsCmd.Params(login, folderId, messages, threads);
        addCommand(new GetUniqueSendersByIdsCmd(context, params));
    }

    private CountAllRequestCmd createCountRequest(List<String> senders) {
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
        CountAllRequestCmd.Params params = new CountAllRequestCmd.Params(folderId, senders,
                newslettersOnly, accountInfo, getFolderState());
        return new CountAllRequestCmd(getContext(), params);
    }

    @Nullable
    private Collection<String> extractSenderSet(Object result) {
        // Only a Set is accepted; any other result type, or null, yields null and leads to an
        // ERROR result.
        if (result instanceof Set) {
            return (Set) result;
        }
        return null;
    }

    private List<String> toSenderEmails(Collection<String> senders) {
        // Deduplicates by parsed email, so two sender strings with the same address give one
        // entry. The HashSet does not keep the original order.
        Set<String> emails = new HashSet<>();
        for (String sender : senders) {
            ParsedAddress parsed = new ParsedAddress(sender);
            emails.add(parsed.getEmail());
        }
        return new ArrayList<>(emails);
    }

    private void requestCount(ExecutorSelector selector, List<String> emails) {
        try {
            CountAllRequestCmd cmd = createCountRequest(emails);
            // Blocks this executor for up to 5 seconds. Interruption, execution failure or timeout
            // become ERROR carrying the exception.
            CommandStatus<?> status = cmd.execute(selector)
                    .getOrThrow(5L, TimeUnit.SECONDS);
            if (status instanceof CommandStatus.OK) {
                // The OK data is cast to Integer. Any non-OK status becomes ERROR without a cause.
                int count = (Integer) ((CommandStatus.OK) status).getData();
                String[] emailsArray = new String[emails.size()];
                setResult(new CommandStatus.OK<>(new Result(emails.toArray(emailsArray), count)));
            } else {
                setResult(new CommandStatus.ERROR<>());
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            setResult(new CommandStatus.ERROR<>(e));
        }
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof GetUniqueSendersByIdsCmd) {
            Collection<String> senders = extractSenderSet(result);
            // An empty or missing sender set logs an error, sets ERROR and skips the network
            // count.
            if (senders != null && senders.size() > 0) {
                List<String> emails = toSenderEmails(senders);
                requestCount(selector, emails);
            } else {
                LOG.e("Unable to get emails of senders");
                setResult(new CommandStatus.ERROR<>());
            }
        }
        return result;
    }

    public static class Result {
        private final String[] emails;
        private final int count;

        public Result(String[] emails, int count) {
            // The array is cloned on input and on output, so neither the caller's array nor the
            // returned copy can change the stored emails.
            this.emails = emails.clone();
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String[] getEmails() {
            return emails.clone();
        }
    }
}
