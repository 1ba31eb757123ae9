package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.sync.folders.move.ChangeFolderMoveCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Archiving folders is a move into the archive folder, recorded like any folder move.
 */
public class AddChangeFolderArchiveFactory implements AddActionFactory<UpdateFolderMoveParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, UpdateFolderMoveParams params) {
        return new ChangeFolderMoveCommandGroup(context, mailboxContext, params);
    }
}
