/*
 * Keeps items in a plain HashMap keyed by id, with no locking of its own, and returns filtered
 * lists sorted by the items' natural order. Subclasses reach the map through getCache and report
 * changes or invalidations as URIs to the ResourceObservable given at construction. The builder
 * variants of these notifications send nothing while the mailbox context has no profile.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Simple cache implementation that keeps strong references to its items.
 * When using such memory usage must be kept in mind
 */
public class SimpleCacheImpl<T extends Comparable<T>, ID> implements Cache<T, ID> {

    private final MailboxContext mailboxContext;

    private final ResourceObservable observable;

    private Map<ID, T> cache;

    public SimpleCacheImpl(MailboxContext context, ResourceObservable observable) {
        this.observable = observable;
        this.mailboxContext = context;
        this.cache = new HashMap<>();
    }

    private ResourceObservable getObservable() {
        return observable;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public void clear() {
        cache.clear();
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * An existing item under the same id is replaced.
     */
    @Override
    public void put(ID id, T item) {
        cache.put(id, item);
    }

    @Override
    public T get(ID id) {
        return cache.get(id);
    }

    @Override
    public void update(T item) {
    }

    @Override
    public void remove(ID id) {
        cache.remove(id);
    }

    @Override
    public int size() {
        return cache.size();
    }

    /**
     * Scans every cached value, keeps those the condition accepts and sorts them with T's
     * compareTo; the result is a new list, empty when nothing matches.
     */
    public List<T> select(SelectCondition<T> condition) {
        List<T> result = new ArrayList<>();
        for (Map.Entry<ID, T> entry : cache.entrySet()) {
            T item = entry.getValue();
            if (condition.matches(item)) {
                result.add(item);
            }
        }
        Collections.sort(result);
        return result;
    }

    protected Map<ID, T> getCache() {
        return cache;
    }

    protected void notifyChanged(Uri uri) {
        getObservable().notifyResourceChanged(uri);
    }

    /**
     * builder.getUri() is called only when a profile is set, so no URI is built or sent without
     * one.
     */
    protected void notifyBuilderChanged(UriBuilder builder) {
        if (mailboxContext.getProfile() != null) {
            notifyChanged(builder.getUri());
        }
    }

    protected void notifyInvalidated(Uri uri) {
        getObservable().notifyResourceInvalidated(uri);
    }

    protected void notifyBuilderInvalidated(final UriBuilder builder) {
        if (mailboxContext.getProfile() != null) {
            notifyInvalidated(builder.getUri());
        }
    }

    public interface SelectCondition<T> {
        boolean matches(T o);
    }

    public interface UriBuilder {
        Uri getUri();
    }
}
