/*
 * Posts the current unread and flagged state of a batch of threads to the service's thread-mark
 * endpoint. Builder collects the threads, and Params takes the ids and account from its base.
 * Params turns each thread's two flags into comma-joined strings in the order of the base's
 * representations, so the n-th value in each string belongs to the n-th thread sent.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Sends the read and flag marks of the threads as they are locally: for each thread (in the order
 * of the ids) 1 or 0 for unread and for flagged.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "mark"})
public class MarkThreadCommand extends ThreadPostServerRequest<MarkThreadCommand.Params> {

    public MarkThreadCommand(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends ThreadPostBaseParams {

        @Param(method = HttpMethod.POST, name = "unread")
        private final String unread;

        @Param(method = HttpMethod.POST, name = "flagged")
        private final String flagged;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager,
                      Collection<MailThreadRepresentation> representations) {
            super(mailboxContext, dataManager, representations);
            // Example: thread A unread, thread B read and flagged, and thread C read give unread
            // "1,0,0" and flagged "0,1,0".
            List<String> unreadMarks = new ArrayList<>();
            List<String> flaggedMarks = new ArrayList<>();
            for (MailThreadRepresentation representation : getRepresentations()) {
                unreadMarks.add(representation.isUnread() ? "1" : "0");
                flaggedMarks.add(representation.isFlagged() ? "1" : "0");
            }
            // The strings are fixed here at construction, so marks changed on the threads
            // afterwards are not sent by this params object. With no threads both strings are
            // empty.
            this.unread = TextUtils.join(",", unreadMarks);
            this.flagged = TextUtils.join(",", flaggedMarks);
        }

        /**
         * The local rows of the threads sent.
         */
        public Set<Integer> getIds() {
            return getRepresentationIds();
        }

        @Override
        public boolean equals(Object o) {
            // Two params match only when the base matches and both mark strings are identical
            // character for character.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(unread, params.unread) && Objects.equals(flagged, params.flagged);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), unread, flagged);
        }

        public static class Builder {

            private final List<MailThreadRepresentation> representations = new ArrayList<>();

            public Builder addThread(MailThreadRepresentation representation) {
                // There is no check for repeats: a thread added twice is handed to Params twice.
                representations.add(representation);
                return this;
            }

            public Params build(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
                return new Params(mailboxContext, dataManager, representations);
            }
        }
    }
}
