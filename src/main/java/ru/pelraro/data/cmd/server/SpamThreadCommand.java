/*
 * Posts the chosen thread representations to the threads spam path. The ids and folders fields,
 * the account and the empty answer all come from the classes it extends.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.UrlPath;

/**
 * Marks the threads as spam: the server moves them to the spam folder.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "spam"})
public class SpamThreadCommand extends ThreadPostServerRequest<SpamThreadCommand.Params> {

    public SpamThreadCommand(Context context, Params params) {
        super(context, params);
    }

    // Adds nothing to the base params; it gives the command a params type of its own for its
    // generic bound.
    public static class Params extends ThreadPostBaseParams {

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager,
                      Collection<MailThreadRepresentation> representations) {
            super(mailboxContext, dataManager, representations);
        }
    }
}
