/*
 * Sets up the shared body prefetch with a SelectNewBodylessMailsInThreadInFolderCmd, built from
 * the same contexts, as its source of messages.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

public class MailsBodiesInThreadInFolderPrefetch extends BaseBodiesPrefetch {

    public MailsBodiesInThreadInFolderPrefetch(Context androidContext, GlideParamsProvider paramsProvider, MailboxContext mailboxContext) {
        super(
                androidContext,
                paramsProvider,
                mailboxContext,
                new SelectNewBodylessMailsInThreadInFolderCmd(androidContext, mailboxContext)
        );
    }

    @NotNull
    @Override
    protected List<MailMessage> extractMessages(@NotNull Object result) {
        // Unchecked cast with no copy. The caller gets the result list itself, so changing the
        // returned list changes that result.
        return (List<MailMessage>) result;
    }
}
