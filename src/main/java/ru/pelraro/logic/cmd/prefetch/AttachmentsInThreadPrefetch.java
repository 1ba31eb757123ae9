/*
 * Prefetches attachments for the messages of one mail thread. It reuses the base class's storage
 * budget and download chain, and supplies only the message select, built from the context's login
 * and the given thread id.
 */
package ru.pelraro.logic.cmd.prefetch;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AttachmentsInThreadPrefetch")
public class AttachmentsInThreadPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsInThreadFromDb> {

    public AttachmentsInThreadPrefetch(CommonDataManager dataManager, MailboxContext mailboxContext, String threadId) {
        super(dataManager, mailboxContext, new SelectMailsWithAttachmentsInThreadFromDb(dataManager.getApplicationContext(), new SelectMessagesInThreadDbCmd.Params(mailboxContext.getProfile().getLogin(), threadId, 20)));
    }

    @NonNull
    @Override
    public List<MailMessage> extractMessages(@NonNull Object from) {
        AsyncDbHandler.CommonResponse<MailMessage, ?> iResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) from;
        // Copies the items into a new list. When the response has no items, an immutable empty
        // list is returned; the base never removes from it, because it only takes from a non-empty
        // list.
        return iResponse.getItems() != null ? new ArrayList<>(iResponse.getItems()) : Collections.<MailMessage>emptyList();
    }
}
