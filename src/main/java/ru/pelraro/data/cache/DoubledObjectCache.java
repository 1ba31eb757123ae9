/*
 * Keeps cached objects in one map per class, with an optional index per class, and mirrors each
 * change to a CacheHandler as messages that carry lists of CacheOperationInfo. Every public method
 * does its work inside readLocked or writeLocked, so writes exclude each other and exclude reads.
 * Most writes change the map, and any index, right away but only queue a matching operation in
 * operationsBuffer. When the buffer applies its queue, apply turns it into one list, adds an
 * INDEX_COPY for each class whose index changed, and sends the list as message 1. lock and unlock
 * bracket such batches and send LOCK_NOTIFICATION and UNLOCK_NOTIFICATION as message 2.
 */
package ru.pelraro.data.cache;

import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DoubledObjectCache implements UpdatableObjectsCache {

    /**
     * Test that removeMatching runs on each cached value of a class; a true result removes that
     * entry.
     */
    public interface CacheRemoveCondition<T> {
        boolean matches(T object);
    }

    /**
     * Buffer whose queued operations each append CacheOperationInfo entries to one shared list
     * when the queue is applied.
     */
    private class CacheOperationsBuffer extends OperationsBuffer<List<CacheHandler.CacheOperationInfo<?, ?>>> {

        @Override
        protected void apply(List<Operation<List<CacheHandler.CacheOperationInfo<?, ?>>>> operations) {
            // An empty queue sends nothing, not even index copies, so marked classes stay in
            // changedClasses until a later apply that has operations.
            if (operations.isEmpty()) {
                return;
            }
            ArrayList<CacheHandler.CacheOperationInfo<?, ?>> list = new ArrayList<CacheHandler.CacheOperationInfo<?, ?>>();
            for (Operation<List<CacheHandler.CacheOperationInfo<?, ?>>> operation : operations) {
                operation.perform(list);
            }
            // Index copies go after all object operations in the same message. Only classes with a
            // registered index are ever marked, so getIndex is not null here. The handler gets a
            // copy, not the holder the cache keeps writing to.
            for (Class<?> changedClass : changedClasses) {
                list.add(new CacheHandler.CacheOperationInfo(CacheHandler.CacheOperation.INDEX_COPY, changedClass, (IndexHolder) indexManager.getIndex(changedClass).copy()));
            }
            // Clearing here means each marked class gets one INDEX_COPY per applied batch.
            changedClasses.clear();
            sendOperations(1, list);
        }
    }

    /**
     * Receiver of all operation messages: message 1 carries object and index operations, message 2
     * the lock notifications.
     */
    private final CacheHandler cacheHandler;
    /**
     * Classes whose index changed since the last applied batch; CacheOperationsBuffer.apply reads
     * this set and then clears it.
     */
    private final Set<Class<?>> changedClasses = new HashSet<>();
    /**
     * Maps each class to its id-to-object map; every inner map is a synchronized HashMap created
     * by getObjectMap.
     */
    private final ConcurrentHashMap<Class<?>, Map<?, ?>> objectsByClass;
    private final IndexManager indexManager;
    private final CacheOperationsBuffer operationsBuffer;
    /**
     * Guards maps, indexes, changedClasses and the buffer. Writers take the write lock; get,
     * getAllObjects, size and sizeAll take the read lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    public DoubledObjectCache(CacheHandler mUiCacheHandler) {
        cacheHandler = mUiCacheHandler;
        objectsByClass = new ConcurrentHashMap<Class<?>, Map<?, ?>>();
        indexManager = new IndexManager();
        operationsBuffer = new CacheOperationsBuffer();
    }

    /**
     * Wraps one info in a list so it goes out through the same path as buffered batches.
     */
    private void sendOperationInfo(int messageId, CacheHandler.CacheOperationInfo<?, ?> info) {
        ArrayList<CacheHandler.CacheOperationInfo<?, ?>> infos = new ArrayList<CacheHandler.CacheOperationInfo<?, ?>>();
        infos.add(info);
        sendOperations(messageId, infos);
    }

    /**
     * Sends a single operation at once as message 1, bypassing operationsBuffer; clearAll uses it.
     */
    private <T, ID> void sendOperation(Class<T> clazz, CacheObjectHolder<ID, T> objectHolder, ID newId, CacheHandler.CacheOperation cacheOperation) {
        sendOperationInfo(1, new CacheHandler.CacheOperationInfo<>(cacheOperation, objectHolder, newId, clazz));
    }

    /**
     * Runs the callable under the read lock and rethrows any exception, checked or not, wrapped in
     * a RuntimeException; the finally block releases the lock either way.
     */
    private <T> T readLocked(Callable<T> callable) {
        lock.readLock().lock();
        try {
            return callable.call();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Same as readLocked but with the exclusive write lock; every mutating method goes through
     * here.
     */
    private <T> T writeLocked(Callable<T> callable) {
        lock.writeLock().lock();
        try {
            return callable.call();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * changedClasses is a set, so marking one class several times within a batch still yields a
     * single index copy.
     */
    private <T> void markIndexChanged(Class<T> clazz) {
        if (!changedClasses.contains(clazz)) {
            changedClasses.add(clazz);
        }
    }

    /**
     * Returns the class's map, creating and registering an empty one on first use, so even get and
     * size add an entry for a class not seen before. putIfAbsent makes concurrent first calls
     * share one map: the losing call's new map is dropped and the stored one is returned.
     */
    @SuppressWarnings("unchecked")
    private <T, ID> Map<ID, T> getObjectMap(Class<T> clazz) {
        Map<ID, T> objectMap = Collections.synchronizedMap(new HashMap<ID, T>());
        Map<ID, T> oldMap = (Map<ID, T>) objectsByClass.putIfAbsent(clazz, objectMap);
        return oldMap != null ? oldMap : objectMap;
    }

    /**
     * Queues an operation for the given class, holder and kind; the info itself is built only when
     * the buffer applies its queue, from the values captured here.
     */
    private <ID, T> void addOperation(final Class<T> clazz, final CacheObjectHolder<ID, T> objectHolder, final CacheHandler.CacheOperation operation) {
        operationsBuffer.add(new OperationsBuffer.Operation<List<CacheHandler.CacheOperationInfo<?, ?>>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void perform(List<CacheHandler.CacheOperationInfo<?, ?>> infos) {
                infos.add(new CacheHandler.CacheOperationInfo(operation, objectHolder, clazz));
            }
        });
    }

    // Handles the message right away on the handler's own thread, otherwise posts it
    private void dispatchMessage(Message message) {
        // When lock, unlock or clearAll lead here on the handler thread, the message is processed
        // while the caller still holds the write lock.
        if (cacheHandler.getLooper().getThread() == Thread.currentThread()) {
            cacheHandler.processMessage(message);
        } else {
            cacheHandler.sendMessage(message);
        }
    }

    private void sendOperations(int messageId, final ArrayList<CacheHandler.CacheOperationInfo<?, ?>> copies) {
        // Message.obtain takes a message from Android's pool; what selects the kind of message and
        // obj holds the info list.
        Message message = Message.obtain();
        message.what = messageId;
        message.obj = copies;
        dispatchMessage(message);
    }

    /**
     * Sends an info that carries only an operation type; lock and unlock use it for their
     * notifications.
     */
    private void sendOperationType(int messageId, CacheHandler.CacheOperation cacheOperation) {
        sendOperationInfo(messageId, new CacheHandler.CacheOperationInfo<>(cacheOperation));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void unlock() {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // The unlock notification goes out only when the buffer reports itself unlocked
                // after this call, so an unlock that leaves the buffer locked sends nothing.
                operationsBuffer.unlock();
                if (operationsBuffer.isUnlocked()) {
                    sendOperationType(2, CacheHandler.CacheOperation.UNLOCK_NOTIFICATION);
                }
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ID, T> void update(final Class<T> clazz, final CacheObjectHolder<ID, T> objectHolder) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                Map<ID, T> objectMap = getObjectMap(clazz);
                // Only ids already cached are updated, and an unknown id is ignored, with nothing
                // stored, queued or indexed. For example, update with id 7 when the class map
                // holds ids 3 and 5 does nothing.
                if (objectMap.containsKey(objectHolder.getId())) {
                    objectMap.remove(objectHolder.getId());
                    objectMap.put(objectHolder.getId(), objectHolder.getItem());
                    addOperation(clazz, objectHolder, CacheHandler.CacheOperation.UPDATE);
                    // The index receives the holder through addHolders, and marking the class
                    // makes the next applied batch carry a fresh index copy.
                    IndexHolder<ID, T> index = indexManager.getIndex(clazz);
                    if (index != null) {
                        index.addHolders(Collections.singletonList(objectHolder));
                        markIndexChanged(clazz);
                    }
                }
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void lock() {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // The lock notification is sent only if the buffer was unlocked before this call.
                // It is sent before operationsBuffer.lock(), so it goes out ahead of operations
                // queued after it.
                if (operationsBuffer.isUnlocked()) {
                    sendOperationType(2, CacheHandler.CacheOperation.LOCK_NOTIFICATION);
                }
                operationsBuffer.lock();
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void clear(final Class<T> clazz) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // Unlike clearAll, this queues its CLEAR in the buffer, with a null holder, after
                // the map and index are emptied.
                getObjectMap(clazz).clear();
                IndexHolder<?, T> index = indexManager.getIndex(clazz);
                if (index != null) {
                    index.clear();
                    markIndexChanged(clazz);
                }
                addOperation(clazz, null, CacheHandler.CacheOperation.CLEAR);
                return null;
            }
        });
    }

    @Override
    public void clearAll() {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // All maps are emptied before any index is touched or any CLEAR is sent.
                for (Class<?> clazz : objectsByClass.keySet()) {
                    objectsByClass.get(clazz).clear();
                }
                for (Class<?> clazz : objectsByClass.keySet()) {
                    IndexHolder index = indexManager.getIndex(clazz);
                    if (index != null) {
                        index.clear();
                        markIndexChanged(clazz);
                    }
                    // Each class's CLEAR is sent right away as its own message 1 instead of being
                    // queued, so it can reach the handler before operations still waiting in the
                    // buffer.
                    sendOperation(clazz, null, null, CacheHandler.CacheOperation.CLEAR);
                }
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ID, T> void updateAll(final Class<T> clazz, final Collection<CacheObjectHolder<ID, T>> objectHolders) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // Works like update for many holders: unknown ids are skipped and each known id
                // queues its own UPDATE. The index gets all updated holders in one addHolders call
                // after the loop, and only if at least one id matched. For example, holders with
                // ids 1, 2 and 9 against cached ids 1 and 2 queue two UPDATEs and index two
                // holders.
                Map<ID, T> objectMap = getObjectMap(clazz);
                boolean changes = false;
                List<CacheObjectHolder<ID, T>> updatedHolders = new ArrayList<CacheObjectHolder<ID, T>>();
                for (CacheObjectHolder<ID, T> objectCacheHolder : objectHolders) {
                    if (objectMap.containsKey(objectCacheHolder.getId())) {
                        changes = true;
                        updatedHolders.add(objectCacheHolder);
                        objectMap.remove(objectCacheHolder.getId());
                        objectMap.put(objectCacheHolder.getId(), objectCacheHolder.getItem());
                        addOperation(clazz, objectCacheHolder, CacheHandler.CacheOperation.UPDATE);
                    }
                }
                IndexHolder<ID, T> index = indexManager.getIndex(clazz);
                if (index != null && changes) {
                    index.addHolders(updatedHolders);
                    markIndexChanged(clazz);
                }
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, ID> T get(final Class<T> clazz, final ID id) {
        return readLocked(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The cast is unchecked. A missing id returns null, and a class not seen before
                // gets an empty map registered.
                return (T) getObjectMap(clazz).get(id);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, ID> void put(final Class<T> clazz, final ID id, final T object) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // put both adds new ids and replaces existing ones. The index gets the object,
                // without its id, before the map is written.
                IndexHolder<ID, T> index = indexManager.getIndex(clazz);
                if (index != null) {
                    index.put(object);
                    markIndexChanged(clazz);
                }
                getObjectMap(clazz).put(id, object);
                addOperation(clazz, new CacheObjectHolder<>(id, object), CacheHandler.CacheOperation.PUT);
                return null;
            }
        });
    }

    public void cancelPendingMessages() {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // Removes only queued message 1 entries that have not been handled yet; lock
                // notifications (message 2) stay queued.
                cacheHandler.removeMessages(1);
                return null;
            }
        });
    }

    @Override
    public <T> void registerClass(final Class<T> clazz) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // Creating the empty map is the whole effect; an existing map is kept as it is.
                getObjectMap(clazz);
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, ID> void remove(final Class<T> clazz, final ID id) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                Map<ID, T> objectMap = getObjectMap(clazz);
                IndexHolder<ID, T> index = indexManager.getIndex(clazz);
                if (index != null) {
                    // The old object has to be read before objectMap.remove so the index can drop
                    // it. The class is marked changed even when the id was not cached.
                    T object = objectMap.get(id);
                    if (object != null) {
                        index.remove(object);
                    }
                    markIndexChanged(clazz);
                }
                objectMap.remove(id);
                // A REMOVE with a null item is queued even when the id was not present.
                addOperation(clazz, new CacheObjectHolder<>(id, (T) null), CacheHandler.CacheOperation.REMOVE);
                return null;
            }
        });
    }

    public <T, ID> Collection<T> getAllObjects(final Class<T> clazz) {
        return readLocked(new Callable<Collection<T>>() {
            @Override
            public Collection<T> call() throws Exception {
                // Returns the synchronized map's live values view, not a snapshot; the caller uses
                // it after the read lock is released, and it shows later writes.
                return DoubledObjectCache.this.<T, ID>getObjectMap(clazz).values();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> int size(final Class<T> clazz) {
        return readLocked(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return getObjectMap(clazz).size();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public int sizeAll() {
        return readLocked(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int size = 0;
                // Sums entry counts over all classes, including classes registered with empty
                // maps.
                for (Map<?, ?> map : objectsByClass.values()) {
                    size += map.size();
                }
                return size;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, ID> T updateId(final Class<T> clazz, final ID oldId, final ID newId) {
        return writeLocked(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Moves the object from oldId to newId and returns it; the index is neither
                // updated nor marked changed. The queued CHANGE_ID carries oldId in a holder with
                // a null item, plus newId.
                Map<ID, T> objectMap = getObjectMap(clazz);
                T object = objectMap.remove(oldId);
                objectMap.put(newId, object);
                operationsBuffer.add(new OperationsBuffer.Operation<List<CacheHandler.CacheOperationInfo<?, ?>>>() {
                    @Override
                    public void perform(List<CacheHandler.CacheOperationInfo<?, ?>> infos) {
                        infos.add(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.CHANGE_ID, new CacheObjectHolder<ID, T>(oldId, (T) null), newId, clazz));
                    }
                });
                return object;
            }
        });
    }

    public <T, ID> void registerIndex(final Class<T> clazz, final IndexHolder<ID, T> indexHolder) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() {
                // Replaces any index already registered for the class; objects already cached are
                // not added to it, and the class is not marked changed.
                indexManager.putIndex(clazz, indexHolder);
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void removeMatching(final Class<T> clazz, final CacheRemoveCondition<T> condition) {
        writeLocked(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Matching entries are removed through the iterator, because removing through the
                // map while iterating its HashMap would throw ConcurrentModificationException.
                // Each match queues its own REMOVE with the entry's key.
                Iterator<? extends Map.Entry<?, T>> iterator = getObjectMap(clazz).entrySet().iterator();
                IndexHolder<?, T> indexHolder = indexManager.getIndex(clazz);
                while (iterator.hasNext()) {
                    Map.Entry<?, T> next = iterator.next();
                    if (condition.matches(next.getValue())) {
                        iterator.remove();
                        if (indexHolder != null) {
                            indexHolder.remove(next.getValue());
                            markIndexChanged(clazz);
                        }
                        addOperation(clazz, new CacheObjectHolder<>(next.getKey(), null), CacheHandler.CacheOperation.REMOVE);
                    }
                }
                return null;
            }
        });
    }

    /**
     * lock and unlock under the names the commands hold the cache by while they change it.
     */
    public void beginUpdate() {
        lock();
    }

    /**
     * Each begin and end alias only forwards to lock or unlock, so all of them share one buffer
     * lock state no matter which pair a caller uses.
     */
    public void endUpdate() {
        unlock();
    }

    public void startBatch() {
        lock();
    }

    public void endBatch() {
        unlock();
    }

    public void acquire() {
        lock();
    }

    public void release() {
        unlock();
    }
}
