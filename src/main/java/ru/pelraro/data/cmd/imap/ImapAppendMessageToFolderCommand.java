/*
 * Appends one MIME message with the given flags to a named folder on a connected IMAP store. The
 * message is wrapped in a MimeMessageSendObserver, which reports upload progress to the supplied
 * listener and to a cancellation observer bound to this command. A cancellation during the append
 * is swallowed, and the command still returns an EmptyResult. The cancellation observer is
 * detached in a finally block.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;

class ImapAppendMessageToFolderCommand extends ImapCommand<ImapAppendMessageToFolderCommand.Params, EmptyResult> {

    private final MimeMessageSendObserver sendObserver;
    /**
     * Field initializer, so the observer exists before the constructor registers it on
     * sendObserver.
     */
    private final CancelledCommandObserver<ImapAppendMessageToFolderCommand> cancelObserver = new CancelledCommandObserver<>(this);

    /**
     * Folder target and flags for one append; equality and hash code use all three fields, which
     * must be non-null.
     */
    public static class Params {
        private final MimeMessage mMessage;
        private final String mFolderName;
        private final Flags mFlags;

        public Params(MimeMessage message, String folderName, Flags flags) {
            mMessage = message;
            mFolderName = folderName;
            mFlags = flags;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!mMessage.equals(params.mMessage)) {
                return false;
            }
            if (!mFolderName.equals(params.mFolderName)) {
                return false;
            }
            return mFlags.equals(params.mFlags);
        }

        @Override
        public int hashCode() {
            int result = mMessage.hashCode();
            result = 31 * result + mFolderName.hashCode();
            result = 31 * result + mFlags.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mMessage=" + mMessage +
                    ", mFolderName='" + mFolderName + '\'' +
                    ", mFlags=" + mFlags +
                    '}';
        }
    }

    public ImapAppendMessageToFolderCommand(Params params, IMAPStore store, ProgressListener<ProgressData> progressListener) {
        super(params, store);

        // The wrapper, not the raw message, is appended, so progress and cancellation are reported
        // while the message is written.
        sendObserver = new MimeMessageSendObserver(params.mMessage);
        sendObserver.addObserver(progressListener);
        sendObserver.addObserver(cancelObserver);
    }

    @Override
    protected EmptyResult executeInStore(IMAPStore store) throws javax.mail.MessagingException, IOException {
        try {
            // The flags are set on the wrapper so they are stored with the appended message.
            sendObserver.setFlags(getParams().mFlags, true);
            Folder folder = store.getFolder(getParams().mFolderName);
            // Throws CancelledCommandException if the command is cancelled during the upload.
            folder.appendMessages(new Message[]{sendObserver});
        } catch (CancelledCommandObserver.CancelledCommandException e) {
            //skip
        } finally {
            // Detached whether the append finishes, is cancelled or fails.
            sendObserver.removeObserver(cancelObserver);
        }

        // Also returned after a cancellation, so callers cannot tell a cancelled append from a
        // finished one by this value.
        return new EmptyResult();
    }
}
