/*
 * Lets the mail web view client fetch the inline attachments of one message by filtering the
 * wrapped content on inline disposition each time it asks.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

public class MessageContentInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

    private MailMessageContent mailContent;

    public MessageContentInlineAttachProvider(MailMessageContent mailContent) {
        this.mailContent = mailContent;
    }

    @Override
    public Collection<Attach> getInlineAttaches() {
        // Nothing is cached here; each call asks the content for its list again.
        return mailContent.getAttachList(Attach.Disposition.INLINE);
    }
}
