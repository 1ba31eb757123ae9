/*
 * Adapter matcher that picks a message by id. The message's own id is the receiver of equals, so
 * it must not be null.
 */
package ru.pelraro.logic.folders;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

/**
 * Matches a MailMessage whose id equals messageId.
 */
public class MailMessageIdMatcher implements BaseMailMessagesAdapter.Matcher<MailMessage> {
    private String messageId;

    public MailMessageIdMatcher(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean matches(MailMessage data) {
        return data.getId().equals(messageId);
    }
}
