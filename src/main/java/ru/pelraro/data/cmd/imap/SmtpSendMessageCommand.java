/*
 * Sends one MIME message over SMTP as a command on the executor named "IMAP" and reports progress
 * through observers. The message is wrapped in a slowdown send observer, and every observer method
 * forwards to that wrapper, so listeners see progress from the actual write. A cancel listener is
 * attached only while a send runs. Messaging failures and cancellation both end as a plain error
 * status.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class SmtpSendMessageCommand extends Command<MimeMessage, CommandStatus<EmptyResult>> implements ProgressObservable<ProgressData> {

    /**
     * Tied to this command; the CancelledCommandException caught in onExecute belongs to this
     * observer type.
     */
    private final ProgressListener<ProgressData> cancelListener = new CancelledCommandObserver<>(this);
    private final ImapCredentials credentials;
    private final MimeMessageSendObserver sendObserver;

    public SmtpSendMessageCommand(MimeMessage message, ImapCredentials credentials, long minSendTime) {
        super(message);
        this.credentials = credentials;
        sendObserver = new SlowdownMimeMessageSendObserver(message, minSendTime);
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> progressListener) {
        sendObserver.addObserver(progressListener);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return sendObserver.getObservers();
    }

    @Override
    protected CommandStatus<EmptyResult> onExecute(ExecutorSelector executorSelector) {
        try {
            addObserver(cancelListener);
            // Transport.send with a user and password connects with the session the MimeMessage
            // was created with, so server settings come from that session; only the login and
            // password come from credentials.
            Transport.send(sendObserver, credentials.getLogin(), credentials.getPassword());
            return new CommandStatus.OK<>(new EmptyResult());
        } catch (MessagingException | CancelledCommandObserver.CancelledCommandException e) {
            // The exception itself is dropped, so the status does not say whether the send failed
            // or was cancelled.
            return new CommandStatus.ERROR<>();
        } finally {
            // Removed in finally, so the cancel listener does not stay attached after a run,
            // whatever the outcome.
            removeObserver(cancelListener);
        }
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> progressListener) {
        sendObserver.removeObserver(progressListener);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IMAP");
    }

    @Override
    public void notifyObservers(ProgressData data) {
        sendObserver.notifyObservers(data);
    }
}
