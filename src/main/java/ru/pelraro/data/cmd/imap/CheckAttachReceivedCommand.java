/*
 * Checks, on the IMAP executor, whether a requested attachment file has already been received
 * locally for the mailbox's login. It returns the file and its length, or null when the file is
 * missing or corrupted.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class CheckAttachReceivedCommand extends Command<AttachRequest.Params, AttachRequest.Result> {

    private final AttachFileReceiver receiver;

    public CheckAttachReceivedCommand(Context context, MailboxContext mailboxContext, AttachRequest.Params params) {
        super(params);
        // The receiver is built once from the profile's login and the params, so
        // mailboxContext.getProfile() must not be null.
        receiver = new AttachFileReceiver(context, mailboxContext.getProfile().getLogin(), params);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector provider) {
        return provider.getExecutor("IMAP");
    }

    @Override
    protected AttachRequest.Result onExecute(ExecutorSelector provider) {
        if (receiver.isFileReceived()) {
            if (receiver.isFileCorrupted()) {
                // A corrupted file returns null, the same as one not received, so the caller
                // cannot tell the two cases apart.
                return null;
            }
            File file = receiver.getFile();
            // The length is read from the file at execution time.
            return new AttachRequest.Result(file, file.length());
        }
        return null;
    }
}
