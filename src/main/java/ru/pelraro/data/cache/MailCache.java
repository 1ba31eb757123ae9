/*
 * Routes generic cache operations, keyed by entity class, to one per-class cache created in the
 * constructor, and buffers the change notifications those caches raise. Every cache receives the
 * same InnerObservable, which queues notify calls in an OperationsBuffer. When the buffer applies
 * them, it forwards the collected URIs to the real ResourceObservable, with cleaned-up URIs taking
 * precedence over invalidated ones and both taking precedence over changed ones. cleanUp locks the
 * buffer before the caches, and invalidateAll unlocks the caches before the buffer. The bulk
 * methods and registerClass act only on the six classes in supportedClasses, while the lookup map
 * holds ten caches.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.logic.content.MailboxContext;

public class MailCache implements UpdatableIndexedObjectsCache {
    /**
     * Fixed set used by registerClass and by the bulk methods invalidateAll, cleanUp, clearAll and
     * sizeAll; MetaThread, OrderItemImpl, MessageLabel and ThreadLabel have caches but are not in
     * it, so those bulk methods skip them and registerClass rejects them.
     */
    private static final Set<Class<?>> supportedClasses = new HashSet<Class<?>>() {
        private static final long serialVersionUID = -5900103594866552299L;

        {
            add(MailBoxFolder.class);
            add(MailMessage.class);
            add(MailboxProfile.class);
            add(Filter.class);
            add(MailThread.class);
            add(MailThreadRepresentation.class);
        }
    };
    /**
     * Filled once by initCaches in the constructor and only read afterwards; a class with no entry
     * yields null, and the per-class methods then fail with NullPointerException.
     */
    private final ConcurrentHashMap<Class<?>, Cache<?, ?>> caches;
    private final MailboxContext mailboxContext;
    private final InnerObservable observable;

    public MailCache(MailboxContext context, ResourceObservable resourceObservable) {
        this.mailboxContext = context;
        observable = new InnerObservable(resourceObservable);
        caches = new ConcurrentHashMap<>();
        initCaches();
    }

    /**
     * Unchecked cast whose target type is chosen by the caller's assignment; asking for the wrong
     * cache type fails with ClassCastException where the result is assigned.
     */
    private <D extends Cache<T, ?>, T> D getCache(Class<T> clazz) {
        return (D) caches.get(clazz);
    }

    private void initCaches() {

        // The same FoldersCache instance is registered for folders and handed to the message
        // cache, so the message cache works with the registered folder cache rather than a
        // separate one.
        FoldersCache foldersCache = new FoldersCache(mailboxContext, observable);
        caches.put(MailBoxFolder.class, foldersCache);
        caches.put(MailMessage.class, new MailMessageCacheMap(mailboxContext, observable, foldersCache));
        caches.put(MailboxProfile.class, new AccountCache(observable));
        caches.put(Filter.class, new FiltersCache(mailboxContext, observable));
        caches.put(MailThreadRepresentation.class, new MailThreadRepresentationCache(mailboxContext, observable));
        caches.put(MailThread.class, new ThreadsCache(mailboxContext, observable));
        caches.put(MetaThread.class, new MetaThreadsCache(mailboxContext, observable));
        caches.put(OrderItemImpl.class, new OrderItemImplCache(mailboxContext, observable));
        caches.put(MessageLabel.class, new MessageLabelCache(mailboxContext, observable));
        caches.put(ThreadLabel.class, new ThreadLabelCache(mailboxContext, observable));
    }

    @Override
    public void invalidateAll() {
        // Unlocks every supported cache first and the notification buffer last, which is the
        // reverse of the order used by cleanUp.
        for (Class<?> supportedClass : supportedClasses) {
            caches.get(supportedClass).unlock();
        }
        observable.buffer.unlock();
    }

    /**
     * Casts the looked-up cache to the caller's ID and type; only the item taken from the holder
     * is passed to the cache.
     */
    @Override
    public <ID, T> void update(Class<T> clazz, CacheObjectHolder<ID, T> objectHolder) {
        ((Cache<T, ID>) caches.get(clazz)).update(objectHolder.getItem());
    }

    @Override
    public void cleanUp() {
        // Locks the notification buffer before any cache, the mirror of the order used by
        // invalidateAll.
        observable.buffer.lock();
        for (Class<?> supportedClass : supportedClasses) {
            caches.get(supportedClass).lock();
        }
    }

    @Override
    public <T> void clear(Class<T> clazz) {
        // Unlike clearAll, this reaches any class in the caches map, including the four that are
        // outside supportedClasses.
        caches.get(clazz).clear();
    }

    @Override
    public void clearAll() {
        for (Class<?> supportedClass : supportedClasses) {
            caches.get(supportedClass).clear();
        }
    }

    @Override
    public <ID, T> void setIndex(Class<T> clazz, @Nullable IndexHolder<ID, T> indexHolder) {
        // A null holder leaves the current index untouched.
        if (indexHolder == null) {
            return;
        }
        Cache<T, ?> cache = getCache(clazz);
        // Only caches extending BaseIndexedCache take an index; for any other cache the holder is
        // dropped without notice.
        if (cache instanceof BaseIndexedCache) {
            ((BaseIndexedCache) cache).setIndexHolder(indexHolder);
        }
    }

    @Override
    public <ID, T> void updateAll(Class<T> clazz, Collection<CacheObjectHolder<ID, T>> objectHolders) {
        // The cache is looked up once and each holder's item is applied in iteration order; an
        // empty collection does nothing.
        Cache<T, ?> cache = (Cache<T, ?>) caches.get(clazz);
        for (CacheObjectHolder<ID, T> objectHolder : objectHolders) {
            cache.update(objectHolder.getItem());
        }
    }

    public AccountCache getAccountCache() {
        return this.getCache(MailboxProfile.class);
    }

    public FiltersCache getFiltersCache() {
        return this.getCache(Filter.class);
    }

    @Override
    public <T, ID> T get(Class<T> clazz, ID id) {
        Cache<T, ID> cache = (Cache<T, ID>) caches.get(clazz);
        return cache.get(id);
    }

    public FoldersCache getFoldersCache() {
        return this.getCache(MailBoxFolder.class);
    }

    public MailMessageCacheMap getMailMessageCache() {
        return this.getCache(MailMessage.class);
    }

    public MailThreadRepresentationCache getMailThreadRepresentationCache() {
        return this.getCache(MailThreadRepresentation.class);
    }

    public ThreadsCache getThreadsCache() {
        return this.getCache(MailThread.class);
    }

    public MetaThreadsCache getMetaThreadsCache() {
        return this.getCache(MetaThread.class);
    }

    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data) {
        Cache<T, ID> cache = (Cache<T, ID>) caches.get(clazz);
        cache.put(id, data);
    }

    @Override
    public <T> void registerClass(Class<T> clazz) {
        // Only checks membership and registers nothing, since every cache already exists from the
        // constructor.
        if (!supportedClasses.contains(clazz)) {
            throw new IllegalArgumentException("Unsupported class for mailbox cache " + clazz);
        }
    }

    @Override
    public <T, ID> void remove(Class<T> clazz, ID id) {
        Cache<T, ID> cache = (Cache<T, ID>) caches.get(clazz);
        cache.remove(id);
    }

    @Override
    public <T> int size(Class<T> clazz) {
        return caches.get(clazz).size();
    }

    @Override
    public int sizeAll() {
        // Sums the sizes of the six supported caches only; for example, with 3 folders, 10
        // messages and the other supported caches empty, the result is 13, whatever the other four
        // caches hold.
        int size = 0;
        for (Class<?> supportedClass : supportedClasses) {
            size += caches.get(supportedClass).size();
        }
        return size;
    }

    @Override
    public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
        Cache<T, ID> cache = (Cache<T, ID>) caches.get(clazz);
        // Moves the value from oldId to newId: a value stored under id 5 and moved to 9 is removed
        // under 5, put under 9 and returned. If the cache returns null for oldId, nothing changes
        // and null is returned.
        T value = cache.get(oldId);
        if (value != null) {
            cache.remove(oldId);
            cache.put(newId, value);
        }
        return value;
    }

    /**
     * Stands between the caches and the real observable: the notify calls only queue operations,
     * and the forwarding happens when the buffer runs apply.
     */
    private static class InnerObservable extends ResourceObservable {

        /**
         * Guards the three URI sets; it is held both while operations are queued and while apply
         * runs them, so queuing and flushing do not interleave.
         */
        private final Object lock = new Object();

        private final ru.pelraro.data.cache.OperationsBuffer<InnerObservable> buffer = new ru.pelraro.data.cache.OperationsBuffer<InnerObservable>() {
            @Override
            protected void apply(List<ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable>> operationList) {
                synchronized (lock) {
                    // Runs over a copy of the given list, so the loop does not iterate the
                    // buffer's own list.
                    List<ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable>> operations = new ArrayList<>(operationList);
                    for (ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable> operation : operations) {
                        operation.perform(InnerObservable.this);
                    }
                    // cleaned-up uris suppress invalidations and changes, invalidated uris suppress changes
                    if (!cleanedUpUris.isEmpty()) {
                        // For example, if URI A was changed and cleaned up, B was changed and
                        // invalidated, and C was only changed, the delegate gets cleanedUp with A,
                        // invalidated with B and changed with C, each exactly once.
                        delegate.notifyCleanedUp(cleanedUpUris.toArray(new Uri[cleanedUpUris.size()]));
                        changedUris.removeAll(cleanedUpUris);
                        invalidatedUris.removeAll(cleanedUpUris);
                        // Each set is cleared after it is sent, so the next apply starts from
                        // empty sets.
                        cleanedUpUris.clear();
                    }
                    if (!invalidatedUris.isEmpty()) {
                        delegate.notifyResourceInvalidated(invalidatedUris.toArray(new Uri[invalidatedUris.size()]));
                        changedUris.removeAll(invalidatedUris);
                        invalidatedUris.clear();
                    }
                    if (!changedUris.isEmpty()) {
                        delegate.notifyResourceChanged(changedUris.toArray(new Uri[changedUris.size()]));
                        changedUris.clear();
                    }
                }
            }
        };
        private final ResourceObservable delegate;
        /**
         * HashSets, so a URI reported several times before one apply is sent only once, and the
         * arrays passed on carry no particular order.
         */
        private final Set<Uri> changedUris;
        private final Set<Uri> invalidatedUris;
        private final Set<Uri> cleanedUpUris;

        private InnerObservable(final ResourceObservable delegate) {
            this.delegate = delegate;
            this.changedUris = new HashSet<>();
            this.invalidatedUris = new HashSet<>();
            this.cleanedUpUris = new HashSet<>();
        }

        @Override
        public void notifyCleanedUp(final Uri... uris) {
            synchronized (lock) {
                // The varargs array is captured as it is and only read when the operation runs
                // inside apply; nothing reaches the delegate at call time.
                buffer.add(new ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable>() {
                    @Override
                    public void perform(InnerObservable target) {
                        Collections.addAll(cleanedUpUris, uris);
                    }
                });
            }
        }

        @Override
        public void notifyResourceChanged(final Uri... uris) {
            synchronized (lock) {
                // Same queuing as notifyCleanedUp, but it fills the changed set.
                buffer.add(new ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable>() {
                    @Override
                    public void perform(InnerObservable target) {
                        Collections.addAll(changedUris, uris);
                    }
                });
            }
        }

        @Override
        public void notifyResourceInvalidated(final Uri... uris) {
            synchronized (lock) {
                // Same queuing as notifyCleanedUp, but it fills the invalidated set.
                buffer.add(new ru.pelraro.data.cache.OperationsBuffer.Operation<InnerObservable>() {
                    @Override
                    public void perform(InnerObservable target) {
                        Collections.addAll(invalidatedUris, uris);
                    }
                });
            }
        }

    }
}
