/*
 * Adapter matcher that picks the thread representation whose underlying thread id equals threadId.
 * Both getMailThread() and its id are dereferenced, so neither may be null.
 */
package ru.pelraro.logic.folders;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public class MailThreadIdMatcher implements BaseMailMessagesAdapter.Matcher<MailThreadRepresentation> {
    private String threadId;

    public MailThreadIdMatcher(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public boolean matches(MailThreadRepresentation data) {
        return data.getMailThread().getId().equals(threadId);
    }
}
