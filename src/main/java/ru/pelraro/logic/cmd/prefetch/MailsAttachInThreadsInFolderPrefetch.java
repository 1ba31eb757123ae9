/*
 * Configures the shared attachment prefetch to take its mails from a
 * SelectMailsWithAttachmentsInThreadInFolder query, built from the mailbox context and the
 * application context.
 */
package ru.pelraro.logic.cmd.prefetch;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MailsAttachInThreadsInFolderPrefetch")
public class MailsAttachInThreadsInFolderPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsInThreadInFolder> {

    public MailsAttachInThreadsInFolderPrefetch(CommonDataManager dataManager, MailboxContext context) {
        super(dataManager,
                context,
                new SelectMailsWithAttachmentsInThreadInFolder(context, dataManager.getApplicationContext()));
    }

    @NonNull
    @Override
    public <T> List<MailMessage> extractMessages(@NonNull T result) {
        // Unchecked cast of the query result to a list of messages. The result is copied into a
        // new ArrayList, so changes to the returned list leave the command's result untouched.
        return new ArrayList<>((List<MailMessage>) result);
    }
}
