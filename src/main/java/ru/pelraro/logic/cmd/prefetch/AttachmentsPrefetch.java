/*
 * Prefetches attachments for the mailbox described by the context, handing the base a database
 * select of messages with attachments built from that same context.
 */
package ru.pelraro.logic.cmd.prefetch;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AttachmentsPrefetch")
public class AttachmentsPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsFromDb> {

    public AttachmentsPrefetch(CommonDataManager manager, MailboxContext params) {
        super(manager, params, new SelectMailsWithAttachmentsFromDb(manager.getApplicationContext(), params));
    }


    @Override
    @NonNull
    public List<MailMessage> extractMessages(@NonNull Object result) {
        @SuppressWarnings("unchecked")
        AsyncDbHandler.CommonResponse<MailMessage, ?> iResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
        // Always returns a fresh mutable list, which is empty when the response has no items, so
        // the base can remove entries from it. The cast assumes the select command resolves to a
        // CommonResponse of messages.
        return new ArrayList<>(iResponse.getItems() != null ? iResponse.getItems() : Collections.<MailMessage>emptyList());
    }
}
