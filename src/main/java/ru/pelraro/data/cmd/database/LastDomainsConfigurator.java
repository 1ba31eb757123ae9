/*
 * Builds sender summaries from at most ten mail items taken from an iterator. A sender is the
 * parsed-from name, or the email's domain when that name is empty. collectSenders fills two shared
 * lists: distinct sender names in first-seen order, and one LastSender entry per item with its
 * name, subject and unread flag. The getters return read-only views of those lists.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.CloseableIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailItem;

class LastDomainsConfigurator {

    private final List<String> senderNames = new ArrayList<>();
    private final List<MetaThread.LastSender> lastSenders = new ArrayList<>();

    private String extractDomain(String email) {
        if (!TextUtils.isEmpty(email)) {
            int index = email.indexOf("@");
            if (index >= 0) {
                return email.substring(index + 1);
            }
        }
        return "";
    }

    <T extends MailItem<?>> void collectSenders(CloseableIterator<T> iterator) {
        int counter = 0;
        // The counter grows for every item read, skipped ones included, so at most ten items are
        // consumed; the iterator is left open here.
        while (iterator.hasNext() && counter < 10) {
            final MailItem<?> next = iterator.next();
            final String parsedFrom = next.getParsedFrom().getName();
            String sender = TextUtils.isEmpty(parsedFrom) ? extractDomain(next.getParsedFrom().getEmail()) : parsedFrom;
            // Names are deduplicated here but not in lastSenders, which gets an entry for every
            // item with a non-empty sender, so a name can appear there more than once.
            if (!TextUtils.isEmpty(sender) && !senderNames.contains(sender)) {
                senderNames.add(sender);
            }
            if (!TextUtils.isEmpty(sender)) {
                MetaThread.LastSender lastSender = new MetaThread.LastSender();
                lastSender.setName(sender);
                lastSender.setSubject(next.getSubject());
                lastSender.setUnread(next.isUnread());
                lastSenders.add(lastSender);
            }
            counter++;
        }
    }

    List<String> getSenderNames() {
        return Collections.unmodifiableList(senderNames);
    }

    List<MetaThread.LastSender> getLastSenders() {
        return Collections.unmodifiableList(lastSenders);
    }
}
