/*
 * Runs batches of cache operations on the main looper against one updatable indexed cache. A
 * message's obj must be a list of operation records; each record names an enum constant, which
 * calls the matching method on the cache. The constructor logs its thread and the cache's identity
 * hash at verbose level.
 */
package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CacheHandler", logLevel = Level.D)
public class CacheHandler extends Handler {

    private static final Log log = Log.getLog(CacheHandler.class);

    final UpdatableIndexedObjectsCache cache;

    public CacheHandler(UpdatableIndexedObjectsCache mUiCache) {
        super(Looper.getMainLooper());
        cache = mUiCache;
        log.v("currentThread =" + Thread.currentThread().getName());
        log.v("cache instance =" + System.identityHashCode(mUiCache));
    }

    private void dispatchOperations(Message msg) {
        @SuppressWarnings("unchecked")
        List<CacheOperationInfo<Object, Object>> cacheOperations = (List<CacheOperationInfo<Object, Object>>) msg.obj;
        for (CacheOperationInfo cacheOperationInfo : cacheOperations) {
            CacheOperation cacheOperation = cacheOperationInfo.getOperation();
            cacheOperation.handle(cacheOperationInfo, cache);
        }
    }

    /**
     * Dispatches on the calling thread at once, without going through the message queue.
     */
    public void processMessage(Message msg) {
        dispatchOperations(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dispatchOperations(msg);
    }

    /**
     * Each constant reads only some fields of the record. PUT reads the class, id and item; REMOVE
     * reads the class and id; CHANGE_ID reads the class, the old id and the new id; CLEAR reads
     * the class; UPDATE reads the class and the object holder; INDEX_COPY reads the class and the
     * index holder. CLEAR_ALL, LOCK_NOTIFICATION and UNLOCK_NOTIFICATION read no fields.
     */
    public enum CacheOperation {
        PUT(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.put(cacheOperationInfo.clazz, cacheOperationInfo.objectHolder.getId(), cacheOperationInfo.objectHolder.getItem());
            }
        }),
        REMOVE(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.remove(cacheOperationInfo.clazz, cacheOperationInfo.objectHolder.getId());
            }
        }),
        CHANGE_ID(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                // The current id comes from the object holder and the replacement id from newId.
                cache.updateId(cacheOperationInfo.clazz, cacheOperationInfo.objectHolder.getId(), cacheOperationInfo.newId);
            }
        }),
        CLEAR(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.clear(cacheOperationInfo.clazz);
            }
        }),
        CLEAR_ALL(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.clearAll();
            }
        }),
        UPDATE(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.update(cacheOperationInfo.clazz, cacheOperationInfo.getObjectHolder());
            }
        }),
        /**
         * Locking maps to the cache's cleanUp and unlocking to invalidateAll.
         */
        LOCK_NOTIFICATION(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.cleanUp();
            }
        }),
        UNLOCK_NOTIFICATION(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.invalidateAll();
            }
        }),
        INDEX_COPY(new CacheOperationHandler() {
            @Override
            public <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
                cache.setIndex(cacheOperationInfo.getClazz(), cacheOperationInfo.getIndexHolder());
            }
        });

        private final CacheOperationHandler mCacheOperationHandler;

        CacheOperation(final CacheOperationHandler handler) {
            mCacheOperationHandler = handler;
        }

        public <T, ID> void handle(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache) {
            mCacheOperationHandler.apply(cacheOperationInfo, cache);
        }

        private static abstract class CacheOperationHandler {
            public abstract <T, ID> void apply(CacheOperationInfo<T, ID> cacheOperationInfo, UpdatableIndexedObjectsCache cache);
        }
    }

    public static class CacheOperationInfo<T, ID> {
        private final CacheOperation operation;
        private final Class<T> clazz;
        private final ID newId;
        private final CacheObjectHolder<ID, T> objectHolder;
        private final IndexHolder<ID, T> indexHolder;

        /**
         * Sets only the operation, which suits the constants that read no fields.
         */
        public CacheOperationInfo(CacheOperation operation) {
            this.operation = operation;
            this.clazz = null;
            this.objectHolder = null;
            this.newId = null;
            this.indexHolder = null;
        }

        /**
         * Used for INDEX_COPY, the only operation that reads the index holder.
         */
        public CacheOperationInfo(CacheOperation operation, Class<T> clazz, IndexHolder<ID, T> indexHolder) {
            this.operation = operation;
            this.clazz = clazz;
            this.objectHolder = null;
            this.newId = null;
            this.indexHolder = indexHolder;
        }

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<ID, T> objectHolder, Class<T> clazz) {
            this.operation = operation;
            this.clazz = clazz;
            this.objectHolder = objectHolder;
            this.newId = null;
            this.indexHolder = null;
        }

        /**
         * The only constructor that sets newId, which CHANGE_ID needs.
         */
        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<ID, T> objectHolder, ID newId, Class<T> clazz) {
            this.objectHolder = objectHolder;
            this.operation = operation;
            this.newId = newId;
            this.clazz = clazz;
            this.indexHolder = null;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        @Nullable
        public Class<T> getClazz() {
            return clazz;
        }

        @Nullable
        public IndexHolder<ID, T> getIndexHolder() {
            return indexHolder;
        }

        public ID getNewId() {
            return newId;
        }

        @Nullable
        public CacheObjectHolder<ID, T> getObjectHolder() {
            return objectHolder;
        }
    }
}
