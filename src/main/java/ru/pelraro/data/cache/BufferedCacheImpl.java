/*
 * Delays writes to the simple cache: put, update and remove each become an operation added to a
 * buffer instead of running at once. When the buffer applies its operations, each runs against
 * this cache through the matching internal method, and notifyUpdated is called once for the whole
 * batch. refresh unlocks the buffer and release locks it.
 */
package ru.pelraro.data.cache;

import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public abstract class BufferedCacheImpl<T extends Comparable<T>, ID> extends SimpleCacheImpl<T, ID> {

    private final CacheOperationsBuffer operationsBuffer = new CacheOperationsBuffer();

    public BufferedCacheImpl(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    public void refresh() {
        operationsBuffer.unlock();
    }

    @Override
    public void release() {
        operationsBuffer.lock();
    }

    /**
     * The internal methods give the buffered operations and subclasses the direct, unbuffered path
     * to the base cache.
     */
    protected void putInternal(ID key, T item) {
        super.put(key, item);
    }

    @Override
    public void put(final ID key, final T entry) {
        operationsBuffer.add(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void perform(BufferedCacheImpl<T, ID> target) {
                target.putInternal(key, entry);
            }
        }) ;
    }

    @Override
    public void update(final T item) {
        operationsBuffer.add(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void perform(BufferedCacheImpl<T, ID> target) {
                target.updateInternal(item);
            }
        });
    }

    protected void updateInternal(T item) {
        super.update(item);
    }

    @Override
    public void remove(final ID key) {
        operationsBuffer.add(new OperationsBuffer.Operation<BufferedCacheImpl<T, ID>>() {
            @Override
            public void perform(BufferedCacheImpl<T, ID> target) {
                target.removeInternal(key);
            }
        });
    }

    protected void removeInternal(ID key) {
        super.remove(key);
    }

    protected abstract void notifyUpdated();

    private class CacheOperationsBuffer extends OperationsBuffer<BufferedCacheImpl<T, ID>> {

        @Override
        protected void apply(List<Operation<BufferedCacheImpl<T, ID>>> operations) {
            // Checked before the loop so that an empty batch causes no update notification.
            boolean hasUpdates = !operations.isEmpty();
            for (Operation operation : operations) {
                operation.perform(BufferedCacheImpl.this);
            }
            if (hasUpdates) {
                notifyUpdated();
            }
        }
    }
}
