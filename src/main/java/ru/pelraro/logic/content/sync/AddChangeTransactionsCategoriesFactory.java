/*
 * Unpacks ChangeMailCategoryParams into a ChangeTransactionCategoryCommandGroup. The mail id, the
 * category and the added-by-user flag become separate arguments next to both contexts, and nothing
 * is checked on the way.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.sync.categories.ChangeTransactionCategoryCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public class AddChangeTransactionsCategoriesFactory implements AddActionFactory<ChangeMailCategoryParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeMailCategoryParams params) {
        return new ChangeTransactionCategoryCommandGroup(context, mailboxContext, params.getMailId(), params.getCategory(),
                params.isAddedByUser());
    }
}
