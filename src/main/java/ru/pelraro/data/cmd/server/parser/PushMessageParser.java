/*
 * Converts a NewMailPush into a MailMessage. Subject and snippet are formatted through inherited
 * helpers, using the snippet limit taken from the context's Limits.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import java.util.Date;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.util.Limits;
import ru.pelraro.util.push.NewMailPush;

public class PushMessageParser extends SingleMessageParser<NewMailPush> {

    public PushMessageParser(Context context, boolean isColoredTagsOn) {
        super(Limits.from(context).getSnippetLimit(), isColoredTagsOn);
    }

    private static void addMetaData(MailMessage mail) {
        // Produces text such as {from PushMessageParser},server_id = 42, so it must run after
        // setId.
        StringBuilder metaData = new StringBuilder("{from PushMessageParser}");
        metaData.append(",").append("server_id = ").append(mail.getId());
        mail.setMetaData(metaData.toString());
    }

    public MailMessage toMailMessage(NewMailPush push) {
        MailMessage mail = new MailMessage();
        mail.setId(push.getMessageId());
        addMetaData(mail);
        mail.setFolderId(push.getFolderId());
        mail.setAccountName(push.getProfileId());
        // The timestamp is passed straight to Date, so it must be in milliseconds.
        mail.setDate(new Date(push.getTimestamp()));
        mail.setFrom(push.getSender());
        // Fields not taken from the push get fixed values: empty recipients, NORMAL priority and
        // unread.
        mail.setTo("");
        mail.setSubject(formatSubject(push.getSubject()));
        mail.setSnippet(formatSnippet(push.getSnippet()));
        mail.setPriority(MailPriority.NORMAL);
        mail.setHasAttaches(push.hasAttachments());
        mail.setUnread(true);
        mail.setMailThreadId(push.getThreadId());
        mail.setTransactionCategory(push.getMailCategory());
        return mail;
    }

}
