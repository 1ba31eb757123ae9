/*
 * Unpacks DropCategoryParams into a DropMailCategoryCommandGroup. Only the mail id and the
 * add-filter flag are passed on, together with both contexts, and no value is checked here.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.sync.categories.DropMailCategoryCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public class AddDropCategoriesFactory implements AddActionFactory<DropCategoryParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, DropCategoryParams params) {
        return new DropMailCategoryCommandGroup(context, mailboxContext, params.getMailId(), params.isAddFilter());
    }
}
