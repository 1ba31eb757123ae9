/*
 * Reuses the SyncMailItemsCommand pipeline for one mailbox, with zero offset and limit and a null
 * third parameter, and swaps its new-mail check for CheckNewStub. copy rebuilds the command from
 * the same mailbox context and request initiator.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager

class SyncLocalChangesCommand(
    context: Context,
    private val mailboxContext: MailboxContext,
    requestInitiator: RequestInitiator
) : SyncMailItemsCommand<MailListItem<String>, Long, MailListItem<String>>(
    context, LoadMailsParams<Long>(mailboxContext, CommonDataManager.from(context), null, 0, 0), requestInitiator) {

    override fun createCheckNewCmd(
        context: Context, params: LoadMailsParams<Long>, requestInitiator: RequestInitiator
    ) : CheckNewBase<MailListItem<String>, Long, MailListItem<String>> {
        return CheckNewStub(context, params, requestInitiator)
    }

    override fun copy(): SyncMailItemsCommand<MailListItem<String>, Long, MailListItem<String>> {
        // Builds a new instance through the constructor, so the copy gets its own freshly built
        // load parameters.
        return SyncLocalChangesCommand(context, mailboxContext, requestInitiator)
    }
}
