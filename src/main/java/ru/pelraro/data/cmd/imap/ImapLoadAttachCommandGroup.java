/*
 * Runs an attachment download as a command group. A CheckAttachReceivedCommand queued at the front
 * looks for an already received file, and once the IMAP store connects an ImapLoadAttachCommand is
 * queued to fetch the part. A successful check becomes the group result and clears the queue;
 * otherwise the load command's outcome becomes the result. The caller's progress listener is
 * attached only to the load command.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;

class ImapLoadAttachCommandGroup extends ImapCommandGroup implements AttachRequest.Command {
    private final Context context;
    private final MailboxContext mailboxContext;
    private final ProgressListener<AttachRequest.ProgressData> listener;
    /**
     * Group-level parameters, with the attachment wrapped in MailAttacheEntryVirtual; the check
     * command receives them and getAttachParams returns them.
     */
    private final Params params;

    /**
     * Plain value holder with no equals or hashCode, unlike ImapLoadAttachCommand.Params.
     */
    private static class Params implements AttachRequest.Params {
        private final String from;
        private final String msgId;
        private final String fileName;
        private final MailAttacheEntry attach;

        private Params(String from, String msgId, String fileName, MailAttacheEntry attach) {
            this.from = from;
            this.msgId = msgId;
            this.fileName = fileName;
            this.attach = attach;
        }

        @Override
        public MailAttacheEntry getAttach() {
            return attach;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }
    }

    public ImapLoadAttachCommandGroup(Context context, MailboxContext mailboxContext, String from,
                                      String msgId,
                                      Attach attach,
                                      ProgressListener<AttachRequest.ProgressData> listener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.listener = listener;
        // The file name is taken from attach once here and is not recomputed later.
        params = new Params(from, msgId, attach.getFullName(), new MailAttacheEntryVirtual(attach));
        // Queued at the front so the local check is placed ahead of anything already queued.
        addCommandAtFront(new CheckAttachReceivedCommand(context, mailboxContext, params));
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        // The load command gets its own Params, built from the group's sender, message id and
        // wrapped attachment. It also gets the profile login, which is passed on to its file
        // receiver.
        ImapLoadAttachCommand cmd =
                new ImapLoadAttachCommand(context, new ImapLoadAttachCommand.Params(params.getFrom(),
                        params.getMsgId(), params.getAttach()), store, mailboxContext.getProfile().getLogin());
        cmd.addObserver(listener);
        addCommand(cmd);
    }

    @Override
    public AttachRequest.Params getAttachParams() {
        return params;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof CheckAttachReceivedCommand) {
            // Only a Result with no error counts as a hit: it becomes an OK status, and
            // removeAllCommands clears the remaining queue. Any other outcome, including null,
            // leaves the queue in place so the load can run.
            if ((result instanceof AttachRequest.Result) && ((AttachRequest.Result)result).getError() == null) {
                setResult(new CommandStatus.OK<>(result));
                removeAllCommands();
            }
        } else if (cmd instanceof ImapLoadAttachCommand) {
            // The load command's outcome is passed through unchanged as the group result.
            setResult(result);
        }
        return result;
    }
}
