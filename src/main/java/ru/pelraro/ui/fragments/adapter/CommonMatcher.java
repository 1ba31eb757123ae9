package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Finds the list item of a header: the message of the header's id, or the thread representation
 * of the header's thread.
 */
public class CommonMatcher implements BaseMailMessagesAdapter.Matcher<MailListItem<?>> {

    private final HeaderInfo headerInfo;

    public CommonMatcher(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public boolean matches(MailListItem<?> item) {
        if (item instanceof MailMessage) {
            return TextUtils.equals(((MailMessage) item).getId(), headerInfo.getMailMessageId());
        }
        if (item instanceof MailThreadRepresentation) {
            String threadId = headerInfo.getThreadId();
            return threadId != null && threadId.equals(((MailThreadRepresentation) item).getMailThreadId());
        }
        return false;
    }
}
