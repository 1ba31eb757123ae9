/*
 * Adds two side indexes to the buffered cache: a sorted list of items per account and a map from
 * each account and own-id pair to its item. putInternal and removeInternal keep both indexes in
 * step with the main cache whenever buffered operations are applied. Lookups for the current
 * account read the login from the mailbox context's profile.
 */
package ru.pelraro.data.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.datastructures.SortedList;

public abstract class BufferedPerAccountCache<T extends Comparable<T>, ID, OwnId> extends BufferedCacheImpl<T, ID> {

    private final Map<String, SortedList<T>> profileLists = new HashMap<>();
    private final Map<CacheKey<OwnId>, T> ownIdIndex = new HashMap<>();

    /**
     * Each mapped item is stored under the pair of its account name and its own id.
     */
    protected boolean containsOwnId(String accountName, OwnId ownId) {
        return ownIdIndex.containsKey(new CacheKey<>(accountName, ownId));
    }

    public BufferedPerAccountCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    public void clear() {
        profileLists.clear();
        ownIdIndex.clear();
        super.clear();
    }

    @Override
    public void putInternal(ID key, T item) {
        if (get(key) != null) {
            return;
        }
        String accountName = getAccountOf(item);
        SortedList<T> list = profileLists.get(accountName);
        if (list == null) {
            list = new SortedList<>();
            profileLists.put(accountName, list);
        }
        list.add(item);
        ownIdIndex.put(new CacheKey<>(accountName, getOwnId(item)), item);

        super.putInternal(key, item);
    }

    @Override
    protected void removeInternal(ID key) {
        // The item is read before the base removal so that its account and own id are still known
        // and its side-index entries can be dropped.
        T item = get(key);
        if (item != null) {
            SortedList<T> list = profileLists.get(getAccountOf(item));
            if (list != null) {
                list.remove(item);
            }
            ownIdIndex.remove(new CacheKey<>(getAccountOf(item), getOwnId(item)));
        }
        super.removeInternal(key);
    }

    /**
     * The item is removed and put again because putInternal ignores ids that are already cached,
     * so this is the only way the side indexes pick up the new values.
     */
    @Override
    protected void updateInternal(T item) {
        super.updateInternal(item);
        ID id = getId(item);
        removeInternal(id);
        putInternal(id, item);
    }

    @Nullable
    public T getByOwnId(OwnId ownId, String account) {
        CacheKey<OwnId> cacheKey = new CacheKey<>(account, ownId);
        return ownIdIndex.get(cacheKey);
    }

    @NonNull
    protected abstract String getAccountOf(@NonNull T item);

    /**
     * Lists are stored under getAccountOf, but this lookup uses the profile's login, so the two
     * must match. With no current profile the result is empty, and otherwise it is a read-only
     * view of the live list.
     */
    @NonNull
    public List<T> getAccountItems() {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile == null) {
            return Collections.<T>emptyList();
        }
        List<T> ofAccount = profileLists.get(profile.getLogin());
        return ofAccount != null ? Collections.unmodifiableList(ofAccount) :  Collections.<T>emptyList();
    }

    /**
     * The item with this own id in whichever account has one, or null.
     */
    @Nullable
    public T getFromAnyAccount(OwnId ownId) {
        // A linear scan; if several accounts have this own id, the HashMap's iteration order
        // decides which item is returned.
        for (Map.Entry<CacheKey<OwnId>, T> entry : ownIdIndex.entrySet()) {
            if (entry.getKey().id.equals(ownId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Nullable
    public T getByOwnIdForCurrentAccount(OwnId ownId) {
        MailboxProfile profile = getMailboxContext().getProfile();
        return profile == null ? null : getByOwnId(ownId, profile.getLogin());
    }

    protected abstract ID getId(@NonNull T item);

    protected abstract OwnId getOwnId(@NonNull T item);

    /**
     * Key for the own-id map that is equal only when both the account and the id are equal. Its
     * hash is the account's hash times 31 plus the id's hash.
     */
    private static class CacheKey<ID> {
        @NonNull
        private final String account;
        private final ID id;

        CacheKey(@NonNull String account, ID id) {
            this.account = account;
            this.id = id;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            if (!account.equals(cacheKey.account)) return false;
            if (!id.equals(cacheKey.id)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return account.hashCode() * 31 + id.hashCode();
        }
    }
}
