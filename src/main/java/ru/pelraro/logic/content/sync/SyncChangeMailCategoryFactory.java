/*
 * Turns a stored mail category change into a MailCategoryChangeRequest for the account of the
 * mailbox context; one request type carries every kind of change.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.cmd.server.sync.MailCategoryChangeRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Sends a category change of a mail: meta thread, transaction category or a dropped category.
 */
public class SyncChangeMailCategoryFactory implements SyncActionsFactory<ChangeMailCategorySyncInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeMailCategorySyncInfo info) {
        // The category name, the drop flag and the add filter flag are all passed, so the request
        // itself tells a new category from a dropped one, with or without a filter.
        return new MailCategoryChangeRequest(context, new MailCategoryChangeRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getMailId(), info.getCategoryName(), info.getDropCategory(), info.getAddFilter()));
    }
}
