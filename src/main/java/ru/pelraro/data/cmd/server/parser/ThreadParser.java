/*
 * Turns a JSON array of threads into MailThread objects, each carrying one
 * MailThreadRepresentation per folder it appears in. parseThread fills the thread's own fields and
 * then calls parseRepresentation for each folder entry, passing the thread so every representation
 * points back to it. The login and the mail manager switch are fixed at construction and apply to
 * every thread parsed.
 */
package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailPriority;

/**
 * Reads the threads of the service's answers: {"id", "length" (mails in all), "priority",
 * "last_modified", and per folder the thread is in "folders": [{"folder", "last" (id of its last
 * mail), "messages_count", "unread", "flagged", "subject", "snippet", "from", "to", "date" (unix
 * seconds), "attachments_count", "replied", "forwarded"}]}. With the mail manager on, the order
 * a thread is about is read too: "delivery_date" (unix seconds), "order_url", "order_shop_url".
 */
public class ThreadParser {

    private final String login;
    private final boolean mailManagerEnabled;

    public ThreadParser(String login, boolean mailManagerEnabled) {
        this.login = login;
        this.mailManagerEnabled = mailManagerEnabled;
    }

    public List<MailThread> parse(JSONArray array) throws JSONException {
        // Threads keep the order of the array; a thread without "id" makes getString throw and
        // fails the whole parse.
        List<MailThread> threads = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            threads.add(parseThread(array.getJSONObject(i)));
        }
        return threads;
    }

    private MailThread parseThread(JSONObject j) throws JSONException {
        MailThread thread = new MailThread();
        thread.setId(j.getString("id"));
        thread.setAccountName(login);
        thread.setMessagesCount(j.optInt("length"));
        thread.setLastModified(j.optLong("last_modified"));
        // A missing "priority" reads as 3, the same default JsonMessageParser uses for single
        // mails.
        thread.setPriority(new MailPriority.Parser().fromRawValue(j.optInt("priority", 3)));
        // With the switch off, these order fields are not set at all, so they keep whatever a new
        // MailThread starts with.
        if (mailManagerEnabled) {
            // A missing "delivery_date" reads as 0 and stays 0 after conversion; 90 seconds
            // becomes 90000 milliseconds.
            thread.setDeliveryDate(TimeUnit.SECONDS.toMillis(j.optLong("delivery_date")));
            thread.setOrderUrl(j.optString("order_url", null));
            thread.setOrderShopUrl(j.optString("order_shop_url", null));
        }
        JSONArray folders = j.optJSONArray("folders");
        List<MailThreadRepresentation> representations = new ArrayList<>();
        // A thread without "folders" still gets an empty list, never null.
        if (folders != null) {
            for (int i = 0; i < folders.length(); i++) {
                representations.add(parseRepresentation(folders.getJSONObject(i), thread));
            }
        }
        thread.setMailThreadRepresentations(representations);
        return thread;
    }

    private MailThreadRepresentation parseRepresentation(JSONObject j, MailThread thread) throws JSONException {
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        // "folder" is required: an entry without it throws and aborts the whole array.
        representation.setFolderId(j.getLong("folder"));
        representation.setLastMessageId(j.optString("last", null));
        representation.setMessagesCount(j.optInt("messages_count"));
        representation.setUnreadCount(j.optInt("unread"));
        representation.setFlaggedCount(j.optInt("flagged"));
        representation.setSubject(j.optString("subject"));
        representation.setSnippet(j.optString("snippet"));
        representation.setFrom(j.optString("from"));
        representation.setTo(j.optString("to"));
        representation.setDate(new Date(TimeUnit.SECONDS.toMillis(j.optLong("date"))));
        int attachments = j.optInt("attachments_count");
        representation.setAttachmentsCount(attachments);
        // Derived from the count, so an entry with "attachments_count" 2 has an attach, and one
        // without the key has none.
        representation.setHasAttach(attachments > 0);
        representation.setReplied(j.optBoolean("replied"));
        representation.setForwarded(j.optBoolean("forwarded"));
        return representation;
    }
}
