/*
 * Adapts folder mark params to the sync action factory interface. The context, the mailbox context
 * and the params go unchanged into a ChangeFolderMarkCommandGroup, which does the work.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.sync.folders.mark.ChangeFolderMarkCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public class AddChangeFolderMarkFactory implements AddActionFactory<UpdateFolderMarkParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, UpdateFolderMarkParams params) {
        return new ChangeFolderMarkCommandGroup(context, mailboxContext, params);
    }
}
