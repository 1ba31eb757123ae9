/*
 * Deletes a set of mails on the server, queuing one delete command for each folder. After
 * connection, the UIDs grouped by the superclass drive the loop, with each map key used as the
 * folder name. The constructor presets the result to OK, so the group reports OK unless an ERROR
 * aborts it. The mail ids are exposed through MoveOperation.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.List;
import java.util.Map;

import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;

class ImapDeleteMessagesCommandGroup extends UidsGroupingImapCommandGroup implements MoveOperation {

    public ImapDeleteMessagesCommandGroup(Context context, MailboxContext mailboxContext, String[] mails) {
        super(context, mailboxContext, mails);
        // Presetting OK gives a result even when no delete commands are queued.
        setResult(new CommandStatus.OK<IMAPStore>());
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        // super runs first, so anything the parent queues on connect comes before the deletes.
        super.onStoreConnected(store);
        for (Map.Entry<String, List<Long>> idsForFolder : getIdsByFolder().entrySet()) {
            // The list of boxed UIDs is converted to a primitive array, which Params copies again.
            ImapDeleteMessagesCommand.Params params = new ImapDeleteMessagesCommand.Params(idsForFolder.getKey(), toLongArray(idsForFolder.getValue()));
            addCommand(new ImapDeleteMessagesCommand(params, store));
        }
    }

    @Override
    public String[] getMessageIds() {
        return getMailIds();
    }
}
