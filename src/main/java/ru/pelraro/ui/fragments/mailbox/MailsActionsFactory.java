package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Makes the click handlers of the quick actions of a mail row; each acts on the mail of the given
 * id.
 */
public interface MailsActionsFactory {

    View.OnClickListener createDisableAction(String mailId);

    View.OnClickListener createFlagMarkAction(MarkOperation markMethod, String mailId);

    View.OnClickListener createReadMarkAction(MarkOperation markMethod, String mailId);

    View.OnClickListener createMoveAction(String mailId, long fromFolderId);

    View.OnClickListener createNoSpamAction(String mailId);

    View.OnClickListener createSpamAction(String mailId);

    View.OnClickListener createOptionAction(String mailId);

    View.OnClickListener createArchiveAction(String mailId, long folderId);

    View.OnClickListener createTrashAction(String mailId, long folderId);
}
