/*
 * Loads a mail message's content, reading it from the local database first and fetching it through
 * the mailbox transport when it isn't stored. The first select's result decides the path: stored
 * content is either sent as an intermediate result or passed to HTML formatting, while an empty
 * result starts the body request. A loaded body is sent as an intermediate result, inserted into
 * the database and selected again, so it then follows the same path as stored content. Failures
 * set an error status and queue a log upload; a message missing on the server has its notification
 * cleared and is deleted locally.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteMessageCommand;
import ru.pelraro.data.cmd.database.FormatHtmlBodyCmd;
import ru.pelraro.data.cmd.database.InsertMailContentCommand;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendLogsCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;

@LogConfig(logLevel = Level.V, logTag = "GetMailMessageCmd")
public class GetMailMessageCmd extends AuthorizedCommandImpl {

    private static final Log LOG = Log.getLog(GetMailMessageCmd.class);

    private final MailboxContext mailboxContext;
    private final RequestInitiator requestInitiator;
    private final String messageId;
    private final String account;
    /**
     * Requested content types; an empty list is treated like a request that includes formatted
     * HTML.
     */
    private final List<SelectMailContent.ContentType> contentTypes;
    /**
     * The latest body command queued; results are matched to it by identity, so after a retry only
     * the new command's result is handled as a body.
     */
    private Command<?, ?> bodyCommand;
    /**
     * Body loaded from the transport, kept so the re-select after insertion can be given it.
     */
    private MailMessageContent content;
    /**
     * Number of body retries made; handleBodyResult allows one retry, and only on NO_BODY.
     */
    private int retryCount = 0;

    public GetMailMessageCmd(Context context, MailboxContext mailboxContext, Params params, RequestInitiator requestInitiator) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAuthorizationParams(mailboxContext));
        this.mailboxContext = mailboxContext;
        messageId = params.getId();
        account = params.getAccount();
        this.requestInitiator = requestInitiator;
        // Built over the copy returned by Params, so later changes to the params' array don't
        // reach this list.
        contentTypes = Arrays.asList(params.getContentTypes());
        addCommand(new SelectMailContent(
                getContext(),
                new SelectMailContent.Params(messageId, account, params.getContentTypes())
        ));
    }

    private void startBodyCommand() {
        // The transport decides the concrete command; only its identity is used later.
        addCommand(bodyCommand = mailboxContext.getTransport()
                .getMessageContent(getContext(), mailboxContext, messageId, requestInitiator));
    }

    private void handleInsertResult(AsyncDbHandler.CommonResponse<MailMessage, String> result) {
        if (result.hasException()) {
            setResult(new CommandStatus.ERROR<Object>());
            sendLoadFailureLogs(getResult());
        } else {
            // After a successful insert, the message is selected again by id and this command's
            // login with the loaded content attached; that select goes back through
            // handleSelectContent, which may queue formatting.
            addCommand(new SelectMailContent(getContext(),
                    new SelectMailContent.Params(messageId,
                            getLogin()), content));
            // OK is set straight away, though a later FormatHtmlBodyCmd replaces it with its own
            // result.
            setResult(new CommandStatus.OK<>());
        }
    }

    private void retryBodyLoad() {
        retryCount++;
        startBodyCommand();
    }

    private <T> void handleNoMessage(Command<?, T> command) {
        // Reads the message id and account from the NO_MSG status's data; the id is cast to String
        // both for clearing the notification and for the local delete.
        AccountAndIDParams messageParams = (AccountAndIDParams) ((MailCommandStatus.NO_MSG) command.getResult()).getData();
        ClearNotificationParams params = new ClearNotificationParams.Builder(messageParams.getAccount())
                .setMessageIds(Collections.singletonList((String) messageParams.getId())).build();
        NotificationHandler.from(getContext()).clearNotification(params);
        addCommand(new DeleteMessageCommand(
                getContext(),
                new AccountAndIDParams<>((String) messageParams.getId(), messageParams.getAccount()),
                ReferenceTableStateKeeper.getInstance(getContext()).getState()
        ));
    }

    private void onContentLoaded(CommandStatus.OK<MailMessageContent> result) {
        content = result.getData();
        notifyIntermediateResult(result);
        addCommand(new InsertMailContentCommand(
                getContext(),
                new InsertMailContentCommand.Params(result.getData())
        ));
    }

    private <T> void handleBodyResult(Command<?, T> command, T result) {
        // Example: with retryCount 0, a NO_BODY result retries and sets it to 1; a second NO_BODY
        // fails the retry test and falls through to the NO_MSG check or the error branch.
        if (NetworkCommand.statusOK(result)) {
            onContentLoaded((CommandStatus.OK<MailMessageContent>) result);
        } else if (result instanceof MailCommandStatus.NO_BODY && retryCount < 1) {
            retryBodyLoad();
        } else if (command.getResult() instanceof MailCommandStatus.NO_MSG) {
            handleNoMessage(command);
        } else {
            setResult(new CommandStatus.ERROR<>());
            sendLoadFailureLogs(getResult());
        }
    }

    private void handleSelectContent(AsyncDbHandler.CommonResponse<MailMessageContent, Integer> result) {
        MailMessageContent content = result.getItem();
        LOG.d("handleSelectMailContent isNull=" + (content == null));
        if (content != null) {
            boolean hasFormattedHtml = !TextUtils.isEmpty(content.getFormattedBodyHtml());
            boolean isFormattedHtmlNeeded = contentTypes.contains(SelectMailContent.ContentType.FORMATTED_HTML)
                    || contentTypes.isEmpty();
            // Formatting is needed only when the formatted HTML is empty and is wanted. Example:
            // types [FORMATTED_HTML] with no formatted HTML queue the format command; content
            // already formatted, or requested only for other types, goes straight out as an
            // intermediate OK.
            boolean isFormatCmdNeeded = !(hasFormattedHtml || !isFormattedHtmlNeeded);
            if (isFormatCmdNeeded) {
                addCommand(new FormatHtmlBodyCmd(getContext(), content, account));
            } else {
                notifyIntermediateResult(new CommandStatus.OK<>(content));
            }
        } else if (!result.hasException() && result.getCount() == 0) {
            startBodyCommand();
        }
    }

    private void sendLoadFailureLogs(Object result) {
        addCommand(new SendLogsCommand(getContext(),
                new SendLogsCommand.Params("cannot_load_message_content", "Not loaded message",
                        Descriptions.composite(
                                Descriptions.constant(result),
                                Descriptions.log(getContext())
                        )
                )
        ));
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        LOG.d(new LogBuilder("Start command")
                .addObject(command.getClass().getSimpleName())
                .addString("message", messageId)
                .endObject()
                .build());
        T result = super.onExecuteCommand(command, selector);
        LOG.d(new LogBuilder("Command ")
                .addObject(command.getClass().getSimpleName())
                .addString("message", messageId)
                .addString("result", result + "")
                .addString("result_class", (result == null ? "null" : result.getClass().getSimpleName()) + "]")
                .endObject()
                .build());

        // Checked before the null check, so the formatter's own status becomes this command's
        // result even when its returned value is null.
        if (command instanceof FormatHtmlBodyCmd) {
            setResult(command.getResult());
            return result;
        }

        // Log uploads are exempt; otherwise a null from the upload would queue another upload.
        if (result == null && !(command instanceof SendLogsCommand)) {
            setResult(new MailCommandStatus.EMPTY_RESULT_ERROR());
            sendLoadFailureLogs(getResult());
            return null;
        }
        if (command instanceof SelectMailContent) {
            handleSelectContent((AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) result);
        } else if (command == bodyCommand) {
            handleBodyResult(command, result);
        } else if (command instanceof InsertMailContentCommand) {
            handleInsertResult((AsyncDbHandler.CommonResponse<MailMessage, String>) result);
        }
        return result;
    }

    public static class Params {
        private final String id;
        private final String account;
        private final SelectMailContent.ContentType[] contentTypes;

        public Params(String id, String account,
                      SelectMailContent.ContentType... contentTypes) {
            this.id = id;
            this.account = account;
            this.contentTypes = contentTypes;
        }

        public String getAccount() {
            return account;
        }

        public SelectMailContent.ContentType[] getContentTypes() {
            // Returns a copy, so callers cannot change the stored array.
            return Arrays.copyOf(contentTypes, contentTypes.length);
        }

        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!Objects.equals(account, params.account)) return false;
            if (!Objects.equals(id, params.id)) return false;
            // Compares the content types element by element and in order, so the same types in a
            // different order make the params unequal.
            return Arrays.equals(contentTypes, params.contentTypes);

        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(contentTypes);
            return result;
        }
    }
}
