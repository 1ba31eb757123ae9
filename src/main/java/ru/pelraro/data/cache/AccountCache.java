/*
 * Wraps a plain cache of mailbox profiles keyed by string and reports each change to the resource
 * observable. Puts report a change for the entry's content URI, removals invalidate that URI and
 * clear invalidates the whole collection URI. No mailbox context is passed to the base cache.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;

//Special class for account cache
public class AccountCache extends SimpleCacheImpl<MailboxProfile, String> {

     public AccountCache(ResourceObservable resourceObservable) {
        super(null, resourceObservable);
    }

    @Override
    public void clear() {
        super.clear();
        notifyInvalidated(MailboxProfile.getContentUri());
    }

    @Override
    public void put(String key, MailboxProfile entry) {
        super.put(key, entry);
        notifyChanged(MailboxProfile.getContentUri(key));
    }

    @Override
    public void remove(String key) {
        super.remove(key);
        notifyInvalidated(MailboxProfile.getContentUri(key));
    }

    /**
     * Uses super.remove so the invalidation in this class's remove is skipped, then this put
     * stores the item and sends one change notification.
     */
    @Override
    public void update(MailboxProfile item) {
        super.remove(item.getId());
        put(item.getId(), item);
    }

    /**
     * Copies the cached values into a new list and sorts it by the profiles' natural order, so
     * callers may change the returned list without touching the cache.
     */
    public List<MailboxProfile> getSortedProfiles() {
        Collection<MailboxProfile> values = getCache().values();
        ArrayList<MailboxProfile> mailboxProfiles = new ArrayList<MailboxProfile>(values);
        Collections.sort(mailboxProfiles);
        return mailboxProfiles;
    }
}
