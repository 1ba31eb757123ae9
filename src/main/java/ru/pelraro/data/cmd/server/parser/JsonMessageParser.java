package ru.pelraro.data.cmd.server.parser;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPriority;

/**
 * Reads a mail of the service's message lists: {"id", "thread_id", "folder", "subject", "from",
 * "to", "date" (unix seconds), "snippet", "unread", "flagged", "replied", "forwarded",
 * "attachments_count", "priority" (1 high, 3 normal, 5 low), "newsletter"}. The snippet is cut to
 * the snippet limit when there is one (0: none); the colored tags setting is kept for the
 * subclasses that read tags.
 */
public class JsonMessageParser {

    private final String account;
    private final int snippetLimit;
    protected final boolean isColoredTagsOn;

    public JsonMessageParser(String account, int snippetLimit, boolean isColoredTagsOn) {
        this.account = account;
        this.snippetLimit = snippetLimit;
        this.isColoredTagsOn = isColoredTagsOn;
    }

    public MailMessage parseMessage(JSONObject j) throws JSONException {
        MailMessage message = new MailMessage();
        message.setAccountName(account);
        message.setId(j.getString("id"));
        message.setMailThreadId(j.optString("thread_id", null));
        message.setFolderId(j.getLong("folder"));
        message.setSubject(j.optString("subject"));
        message.setFrom(j.optString("from"));
        message.setTo(j.optString("to"));
        message.setDate(new Date(TimeUnit.SECONDS.toMillis(j.optLong("date"))));
        String snippet = j.optString("snippet");
        message.setSnippet(snippetLimit > 0 && snippet.length() > snippetLimit ? snippet.substring(0, snippetLimit) : snippet);
        message.setUnread(j.optBoolean("unread"));
        message.setFlagged(j.optBoolean("flagged"));
        message.setReplied(j.optBoolean("replied"));
        message.setForwarded(j.optBoolean("forwarded"));
        int attachments = j.optInt("attachments_count");
        message.setAttachmentsCount(attachments);
        message.setHasAttaches(attachments > 0);
        message.setPriority(new MailPriority.Parser().fromRawValue(j.optInt("priority", 3)));
        message.setNewsletter(j.optBoolean("newsletter"));
        return message;
    }
}
