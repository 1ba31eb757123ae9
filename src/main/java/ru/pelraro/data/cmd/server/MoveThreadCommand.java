/*
 * Builds the request that moves threads into one destination folder. Params adds the destination
 * folder id, sent as the POST field "folder", to the thread params of ThreadPostBaseParams. The
 * command itself adds nothing to ThreadPostServerRequest beyond its URL path and these params.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Objects;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Moves the threads from their folders to the destination folder.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "move"})
public class MoveThreadCommand extends ThreadPostServerRequest<MoveThreadCommand.Params> {

    public MoveThreadCommand(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends ThreadPostBaseParams {

        /**
         * A null id is kept as is, and equals and hashCode compare it through Objects, so two
         * Params with null destinations match.
         */
        @Param(method = HttpMethod.POST, name = "folder")
        private final Long destinationFolderId;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, Long destinationFolderId,
                      Collection<MailThreadRepresentation> representations) {
            super(mailboxContext, dataManager, representations);
            this.destinationFolderId = destinationFolderId;
        }

        public Long getDestinationFolderId() {
            return destinationFolderId;
        }

        @Override
        public boolean equals(Object o) {
            // The cast is reached only after super.equals has accepted o, so the destination
            // folder is compared last and only between params the base already found equal.
            return super.equals(o) && Objects.equals(destinationFolderId, ((Params) o).destinationFolderId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), destinationFolderId);
        }
    }
}
