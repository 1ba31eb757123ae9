/*
 * Caches mail thread representations in a concurrent map keyed by integer id, and keeps two
 * secondary indexes over them in the nested holder: one by the thread's account name and one by
 * folder id. The cache methods touch only the map. The holder is handed to the base class at
 * construction and maintains its indexes through put, remove and addHolders, and it can copy
 * itself one index at a time. Change notification builds the content URI from the current
 * profile's login.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

public class MailThreadRepresentationCache extends BaseIndexedCache<MailThreadRepresentation, Integer> {

    /**
     * ConcurrentHashMap lets lookups and writes run from several threads without external locking,
     * and it rejects null keys and values.
     */
    private Map<Integer, MailThreadRepresentation> representations = new ConcurrentHashMap<>();

    public MailThreadRepresentationCache(MailboxContext mailboxContext, ResourceObservable observable) {
        super(mailboxContext, observable, new MailThreadRepresentationIndexHolder());
    }

    @Override
    public MailThreadRepresentation get(Integer integer) {
        return representations.get(integer);
    }

    @Override
    public void putInternal(Integer integer, MailThreadRepresentation mailThreadRepresentation) {
        representations.put(integer, mailThreadRepresentation);
    }

    @Override
    public void removeInternal(Integer integer) {
        representations.remove(integer);
    }

    @Override
    public void updateInternal(MailThreadRepresentation mailThreadRepresentation) {
        // Removing before putting replaces the entry under the item's getId value, so the key is
        // briefly absent between the two calls.
        removeInternal(mailThreadRepresentation.getId());
        putInternal(mailThreadRepresentation.getId(), mailThreadRepresentation);
    }

    @Override
    public void clear() {
        representations.clear();
    }

    @Override
    protected void notifyUpdated() {
        // The profile's login is read inside getUri, so it is taken when the builder is asked for
        // the URI rather than when notifyUpdated runs.
        notifyBuilderChanged(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailThreadRepresentation.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public int size() {
        return representations.size();
    }

    @LogConfig(logLevel = Level.D, logTag = "MailThreadRepresentationIndexHolder")
    public static class MailThreadRepresentationIndexHolder extends BaseIndexHolder<Integer, MailThreadRepresentation> {

        static final Log LOG = Log.getLog(MailThreadRepresentationIndexHolder.class);

        public MailThreadRepresentationIndexHolder() {
            initIndexes();
        }

        /**
         * Skips initIndexes and fills both fields with whatever each source index's copy returns,
         * so the new holder never shares the source's index objects.
         */
        private MailThreadRepresentationIndexHolder(MailThreadRepresentationIndexHolder copy) {
            getIndexes().put(CacheIndexField.folderField, copy.getIndex(CacheIndexField.folderField).copy());
            getIndexes().put(CacheIndexField.accountField, copy.getIndex(CacheIndexField.accountField).copy());
        }

        private void indexRepresentation(MailThreadRepresentation representation) {
            // Only representations with both a thread and a last message id are indexed. Any
            // others stay in the cache map but cannot be found by account or folder.
            if (representation.getMailThread() != null && representation.getLastMessageId() != null) {
                addToIndex(CacheIndexField.accountField, representation.getMailThread().getAccountName(), representation);
                addToIndex(CacheIndexField.folderField, representation.getFolderId(), representation);
            }
        }

        private void initIndexes() {
            getIndexes().put(CacheIndexField.folderField, new HashMapIndex<Long, MailThreadRepresentation>());
            getIndexes().put(CacheIndexField.accountField, new HashMapIndex<String, MailThreadRepresentation>());
        }

        private void unindexRepresentation(MailThreadRepresentation representation) {
            // Unindexing needs only the thread, because the index keys come from the thread's
            // account name and the folder id. The last message id is not checked here.
            if (representation.getMailThread() != null) {
                removeFromIndex(CacheIndexField.accountField, representation.getMailThread().getAccountName(), representation);
                removeFromIndex(CacheIndexField.folderField, representation.getFolderId(), representation);
            }
        }

        @Override
        public IndexHolder<Integer, MailThreadRepresentation> copy() {
            LOG.d("copy start");
            try {
                return new MailThreadRepresentationIndexHolder(this);
            }finally {
                LOG.d("copy end");
            }
        }

        @Override
        public void addHolders(Collection<CacheObjectHolder<Integer, MailThreadRepresentation>> cacheObjectHolders) {
            // Ids and items are collected first so that every old entry for these ids is dropped
            // before any item is indexed again. For holders with ids 5 and 7, both ids are cleared
            // from both indexes, then each item is re-added only if it has a thread and a last
            // message id.
            List<Integer> ids = new ArrayList<>();
            List<MailThreadRepresentation> representations = new ArrayList<>();
            for (CacheObjectHolder<Integer, MailThreadRepresentation> holder : cacheObjectHolders) {
                ids.add(holder.getId());
                representations.add(holder.getItem());
            }
            removeFromIndexes(ids);
            for (MailThreadRepresentation representation : representations) {
                indexRepresentation(representation);
            }
        }

        @Override
        public Integer evaluate(MailThreadRepresentation representation) {
            return representation.getGeneratedId();
        }

        @Override
        public void put(MailThreadRepresentation mailThreadRepresentation) {
            LOG.d("put");
            indexRepresentation(mailThreadRepresentation);
        }

        @Override
        public void remove(MailThreadRepresentation mailThreadRepresentation) {
            unindexRepresentation(mailThreadRepresentation);
        }

        /**
         * Clears the given ids from the account index and the folder index through removeByIds.
         */
        public void removeFromIndexes(Collection<Integer> removedIds) {
            removeByIds(CacheIndexField.accountField, removedIds);
            removeByIds(CacheIndexField.folderField, removedIds);
        }
    }
}
