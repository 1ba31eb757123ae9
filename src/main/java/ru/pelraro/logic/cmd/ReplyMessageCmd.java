/*
 * Sends a reply to a stored message. The constructor queues a manual load of the message by id.
 * When that load succeeds with content, onExecuteCommand builds reply send parameters from the
 * loaded content and the typed text and queues the transport's send group. If the load fails or
 * yields no content, nothing is sent and the command only returns the load result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.util.SubjectBuilder;

public class ReplyMessageCmd extends AuthorizedCommandImpl {

    /**
     * Id of the message being answered, used both to load it and as the sending-mode message id.
     */
    private final String mailId;
    private final String replyText;

    public ReplyMessageCmd(Context context, MailboxContext mailboxContext, String mailId, String replyInput) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailId = mailId;
        this.replyText = replyInput;
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(mailId, getLogin());
        addCommand(new GetMailMessageCmd(context, mailboxContext, params, RequestInitiator.MANUAL));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    @CheckForNull
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof GetMailMessageCmd) {
            final GetMailMessageCmd cmd = (GetMailMessageCmd) command;
            // Both an OK status and non-null content are needed; otherwise no send is queued.
            if (cmd.statusOK()) {
                CommandStatus.OK<MailMessageContent> status = (CommandStatus.OK) command.getResult();
                MailMessageContent content = status.getData();
                if (content != null) {
                    // This local MailboxContext shadows the inherited Android context, so the
                    // Android one is reached as this.context below.
                    MailboxContext context = cmd.getMailboxContext();
                    String login = context.getProfile().getLogin();
                    SendMessagePersistParamsImpl sendMessageParams = SendMessagePersistParamsImpl.createInstance();
                    sendMessageParams.setSendMessageType(SendMessageType.REPLY);
                    sendMessageParams.setSendMessageReason(SendMessageReason.NEW_MAIL);
                    sendMessageParams.setSendingModeMessageId(mailId);
                    // The typed text goes before the quoted text from ReplyMailFragment, and
                    // Html.toHtml turns the combined plain string into HTML, escaping markup
                    // characters in it.
                    sendMessageParams.setMessageBodyHtml(Html.toHtml(new SpannableString(replyText + ReplyMailFragment.buildReplyText(this.context, content, login))));
                    // The recipient list is the original message's reply-to value.
                    sendMessageParams.setTo(content.getReplyTo());
                    sendMessageParams.setLogin(login);
                    // Builds a reply subject from the original one; an original with no subject
                    // uses the localized empty-subject text instead.
                    sendMessageParams.setSubject(new SubjectBuilder(content.getSubject())
                            .withDefaultSubject(this.context.getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject))
                            .reply().getSubject());
                    // Passes null as the last argument; the send group's result does not change
                    // this command's return value.
                    addCommand(context.getTransport().createSendGroup(getContext(), context, sendMessageParams, null));
                }
            }
        }
        return result;
    }
}
