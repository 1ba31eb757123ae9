/*
 * Callbacks come in this order: onSyncStarted, then insert, change and delete events, then
 * onSyncFinished. Every callback is synchronized and works on the one newMails map, so events from
 * different threads apply one at a time. The map only lives from one sync start to its finish.
 */
package ru.pelraro.util.push;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;

/**
 * Turns the unread mails a sync of the account found new into local pushes: when the sync has
 * finished, each mail still new and unread is handed to the primary push transport as a new-mail
 * push message (keys named as the columns of the stored NewMailPush). A sync that follows a change
 * of the account's mail grouping lists its mails anew, so it gives no pushes.
 */
public class LocalPushNotifierAdapter implements SyncObserver<MailListItem<String>> {

    /**
     * Every value in a push map is a string. Numbers and booleans are written with String.valueOf.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_MESSAGE_ID = "message_id";
    static final String KEY_PROFILE_ID = "profile_id";
    static final String KEY_FOLDER_ID = "folder_id";
    static final String KEY_THREAD_ID = "thread_id";
    static final String KEY_SENDER = "sender";
    static final String KEY_SUBJECT = "subject";
    static final String KEY_SNIPPET = "snippet";
    static final String KEY_TIME = "time";
    static final String KEY_HAS_ATTACHMENTS = "has_attachments";

    private final PushMessagesTransport transport;
    private final MailGroupingChangeLocalStorage groupingChangeStorage;
    private final String account;
    /**
     * The key is the list item's id. LinkedHashMap sends the pushes in the order the mails were
     * first inserted, and a second insert with the same id replaces the data but keeps that first
     * position.
     */
    private final Map<String, Map<String, String>> newMails = new LinkedHashMap<>();

    public LocalPushNotifierAdapter(PushMessagesTransport transport, MailGroupingChangeLocalStorage groupingChangeStorage,
                                    String account) {
        this.transport = transport;
        this.groupingChangeStorage = groupingChangeStorage;
        this.account = account;
    }

    @Override
    public synchronized void onSyncStarted() {
        // Clearing here drops anything left by a sync that never reached onSyncFinished.
        newMails.clear();
    }

    @Override
    public synchronized void onItemInserted(MailListItem<String> item, InsertPosition where) {
        // A read mail, a read thread, or any other item kind gives null, so only unread mails are
        // recorded.
        Map<String, String> push = item.acceptVisitor(new PushDataVisitor());
        if (push != null) {
            newMails.put(item.getId(), push);
        }
    }

    @Override
    public synchronized void onItemChanged(MailListItem<String> itemBeforeAction, MailListItem<String> itemAfterAction) {
        // A mail that is still unread keeps the data taken when it was inserted. Changes to items
        // that were not inserted during this sync are ignored.
        if (newMails.containsKey(itemAfterAction.getId()) && itemAfterAction.acceptVisitor(new PushDataVisitor()) == null) {
            // read meanwhile
            newMails.remove(itemAfterAction.getId());
        }
    }

    @Override
    public synchronized void onItemDeleted(MailListItem<String> beforeDeletion) {
        // A mail deleted before the sync finishes gives no push.
        newMails.remove(beforeDeletion.getId());
    }

    @Override
    public synchronized void onSyncFinished() {
        // Setting the flag back to false limits the silence to the first sync after a grouping
        // change. The mails collected in that sync are dropped without pushes.
        if (groupingChangeStorage.isEnabled(account)) {
            groupingChangeStorage.setEnabled(account, false);
        } else {
            for (Map<String, String> push : newMails.values()) {
                // Each mail is handed over as if it were a received push message; the second
                // argument is always null here.
                transport.onMessageReceived(push, null);
            }
        }
        // Cleared on both branches, so nothing carries over into the next sync.
        newMails.clear();
    }

    /**
     * The push data of an unread mail (or thread with unread mail), null for anything else.
     */
    private class PushDataVisitor implements MailListItemVisitor<Map<String, String>> {

        @Override
        public Map<String, String> visitMailMessage(MailMessage item) {
            if (!item.isUnread()) {
                return null;
            }
            // A mail with no date gets time "0".
            return pushData(item.getId(), item.getFolderId(), item.getMailThreadId(), item.getFrom(), item.getSubject(),
                    item.getSnippet(), item.getDate() != null ? item.getDate().getTime() : 0, item.hasAttach());
        }

        @Override
        public Map<String, String> visitThreadRepresentation(MailThreadRepresentation item) {
            if (!item.isUnread()) {
                return null;
            }
            // The push names the thread's last message, while newMails is keyed by the item's own
            // id.
            return pushData(item.getLastMessageId(), item.getFolderId(), item.getMailThreadId(), item.getFrom(), item.getSubject(),
                    item.getSnippet(), item.getDate() != null ? item.getDate().getTime() : 0, item.hasAttach());
        }

        @Override
        public Map<String, String> visitMetaThread(MetaThread item) {
            // Meta threads never give a push.
            return null;
        }

        @Override
        public Map<String, String> visitMailThread(MailThread item) {
            return null;
        }
    }

    /**
     * Example: an unread mail in folder 0 with no thread, no date and no attachment gives type,
     * message_id, profile_id, folder_id "0", time "0", has_attachments "false", plus sender,
     * subject and snippet. There is no thread_id key.
     */
    private Map<String, String> pushData(String messageId, long folderId, @Nullable String threadId, String sender,
                                         String subject, String snippet, long time, boolean hasAttachments) {
        Map<String, String> data = new HashMap<>();
        data.put(KEY_TYPE, String.valueOf(NewMailPush.TYPE));
        data.put(KEY_MESSAGE_ID, messageId);
        data.put(KEY_PROFILE_ID, account);
        data.put(KEY_FOLDER_ID, String.valueOf(folderId));
        // When there is no thread, the thread_id key is left out rather than stored with a null
        // value.
        if (threadId != null) {
            data.put(KEY_THREAD_ID, threadId);
        }
        data.put(KEY_SENDER, sender);
        data.put(KEY_SUBJECT, subject);
        data.put(KEY_SNIPPET, snippet);
        data.put(KEY_TIME, String.valueOf(time));
        data.put(KEY_HAS_ATTACHMENTS, String.valueOf(hasAttachments));
        return data;
    }
}
