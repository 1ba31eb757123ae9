/*
 * Presents a blocking queue of PriorityRunnable as a BlockingQueue of Runnable. Each method
 * delegates to the wrapped queue. Insert methods cast the Runnable to PriorityRunnable, and
 * removal methods hand back the same objects typed as Runnable. Ordering, capacity and blocking
 * behaviour all come from the wrapped queue.
 */
package ru.pelraro.util;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.PriorityRunnable;

public class PriorityQueueWrapper implements BlockingQueue<Runnable> {

    /**
     * The wrapper keeps no state of its own, so any change made directly to this queue shows
     * through the wrapper and the other way round.
     */
    private final BlockingQueue<PriorityRunnable> queue;

    public PriorityQueueWrapper(BlockingQueue<PriorityRunnable> queue) {
        this.queue = queue;
    }

    @Override
    public boolean add(Runnable object) {
        // Any other Runnable type fails the cast with ClassCastException before reaching the
        // queue, while null passes the cast and meets the wrapped queue's own null handling.
        return queue.add((PriorityRunnable) object);
    }

    /**
     * Elements are added one at a time through add, and the result is true if at least one was
     * added. Nothing is rolled back: if the second of three elements fails its cast, the first
     * stays queued and the exception propagates.
     */
    @Override
    public boolean addAll(Collection<? extends Runnable> collection) {
        boolean result = false;
        for (Runnable object : collection) {
            boolean added = add(object);
            if (added) { result = true; }
        }
        return result;
    }

    @Override
    public Runnable element() {
        return queue.element();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object object) {
        return queue.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return queue.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    @NonNull
    public Iterator<Runnable> iterator() {
        // A Java Iterator of PriorityRunnable is not an Iterator of Runnable, so it is wrapped;
        // remove on the wrapper removes from the wrapped queue.
        return new WrappedIterator(queue.iterator());
    }

    @Override
    public boolean offer(Runnable object) {
        return queue.offer((PriorityRunnable) object);
    }

    @Override
    public boolean offer(Runnable object, long timeout, TimeUnit unit) throws InterruptedException {
        return queue.offer((PriorityRunnable) object, timeout, unit);
    }

    @Override
    public Runnable peek() {
        return queue.peek();
    }

    @Override
    public Runnable poll() {
        return queue.poll();
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    @Override
    public void put(Runnable object) throws InterruptedException {
        queue.put((PriorityRunnable) object);
    }

    @Override
    public Runnable remove() {
        return queue.remove();
    }

    @Override
    public Runnable take() throws InterruptedException {
        return queue.take();
    }

    @Override
    public int remainingCapacity() {
        return queue.remainingCapacity();
    }

    @Override
    public boolean remove(Object object) {
        return queue.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return queue.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return queue.retainAll(collection);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    @NonNull
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    @NonNull
    public <T> T[] toArray(T[] array) {
        // The array is filled with PriorityRunnable objects, so an array whose component type
        // cannot hold them throws ArrayStoreException.
        return queue.toArray(array);
    }

    @Override
    public int drainTo(Collection<? super Runnable> target) {
        // A collection accepting any supertype of Runnable also accepts PriorityRunnable, so the
        // target passes straight through.
        return queue.drainTo(target);
    }

    @Override
    public int drainTo(Collection<? super Runnable> target, int maxElements) {
        return queue.drainTo(target, maxElements);
    }

    /**
     * Adapts the wrapped queue's iterator to Runnable; each call passes through unchanged.
     */
    private static class WrappedIterator implements Iterator<Runnable> {

        private final Iterator<PriorityRunnable> iterator;

        public WrappedIterator(Iterator<PriorityRunnable> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Runnable next() {
            return iterator.next();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
