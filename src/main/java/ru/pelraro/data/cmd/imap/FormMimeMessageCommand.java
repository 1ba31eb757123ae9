/*
 * Builds a MimeMessage from send params and IMAP credentials, running on the "COMPUTATION"
 * executor. It sets the subject, the current time as the sent date, the sender, the To, Cc and Bcc
 * recipients, the attachments and the body. It then creates the message with an SMTP session built
 * from the credentials. The message is wrapped in MimeMessageKnownSize inside an OK status, and
 * any messaging or I/O failure becomes an ERROR status.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Calendar;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class FormMimeMessageCommand extends Command<ImapSendParams, CommandStatus<? extends MimeMessage>> {

    private final ImapCredentials credentials;
    private final Context context;

    public FormMimeMessageCommand(ImapCredentials credentials, ImapSendParams params, Context context) {
        super(params);
        this.credentials = credentials;
        this.context = context;
    }

    @Override
    protected CommandStatus<? extends MimeMessage> onExecute(ExecutorSelector executorSelector) {
        try {
            // The sent date is taken when the command runs, not when it is built; the sender falls
            // back to the account login when the params give no From.
            final MimeMessageBuilder builder = new MimeMessageBuilder()
                    .setSubject(getParams().getSubject())
                    .setSentDate(Calendar.getInstance().getTime())
                    .setFrom(getParams().getFrom() != null? getParams().getFrom() : credentials.getLogin())
                    .addRecipients(MimeMessageBuilder.RecipientType.TO, getParams().getTo())
                    .addRecipients(MimeMessageBuilder.RecipientType.CC, getParams().getCc())
                    .addRecipients(MimeMessageBuilder.RecipientType.BCC, getParams().getBcc())
                    .attachFiles(getParams().getAttachments().getFiles());
            // When both bodies are empty, an explicit empty plain-text part is set; otherwise both
            // the HTML and the plain body are passed, and either one may be empty.
            if (TextUtils.isEmpty(getParams().getHtmlBody()) && TextUtils.isEmpty(getParams().getPlainBody())) {
                builder.setEmptyPlainText();
            } else {
                builder.setHtml(getParams().getHtmlBody()).setPlainText(getParams().getPlainBody());
            }
            final MimeMessage message = builder.createMessage(SessionFactory.SMTP.create(credentials), context);
            return new CommandStatus.OK<>(new MimeMessageKnownSize(message));

        } catch (MessagingException | IOException e) {
            // The cause is only printed; the ERROR status returned carries no details.
            e.printStackTrace();
            return new CommandStatus.ERROR<>();
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Building the message is local work, so it runs on the computation executor.
        return executorSelector.getExecutor("COMPUTATION");
    }
}
