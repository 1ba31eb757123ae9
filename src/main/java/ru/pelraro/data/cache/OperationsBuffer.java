/*
 * Queues operations and hands them to apply in batches, with a nesting lock count deciding when.
 * While any lock is held, add only queues. The unlock that brings the count to zero applies the
 * queue and then clears it. For example, two locks, two adds and one unlock leave both operations
 * queued, and the second unlock applies them in the order they were added.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;

public abstract class OperationsBuffer<T> implements NotificationLockable {

    public interface Operation<T> {

        void perform(T accountInfo);
    }

    private final List<Operation<T>> operations = new ArrayList<>();
    private int lockCount = 0;

    private void flush() {
        apply(operations);
        // The list is cleared only after apply returns, so apply must not keep a reference to it.
        operations.clear();
    }

    @Override
    public void unlock() {
        // The count never goes below zero. An unlock while already unlocked still flushes whatever
        // is queued.
        if (lockCount > 0) {
            lockCount--;
        }
        if (lockCount == 0) {
            flush();
        }
    }

    @Override
    public void lock() {
        lockCount++;
    }

    // Buffered operations are applied immediately unless the buffer is locked
    public void add(Operation<T> info) {
        operations.add(info);
        if (isUnlocked()) {
            flush();
        }
    }

    protected abstract void apply(List<Operation<T>> operations);

    public boolean isUnlocked() {
        return lockCount == 0;
    }
}
