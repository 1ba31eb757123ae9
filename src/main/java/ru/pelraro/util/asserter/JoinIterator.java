/*
 * Yields the wrapped strings with joint between each pair, never before the first or after the
 * last. For "a" and "b" with "\n" it returns "a", "\n", "b".
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.Iterator;

class JoinIterator implements Iterator<String> {

    private final Iterator<String> iterator;
    private final String joint;
    /**
     * 0 means the next call returns a wrapped element, and 1 means it returns the joint.
     */
    private int state = 0;

    public JoinIterator(@NonNull Iterator<String> iterator, @NonNull String joint) {
        this.iterator = iterator;
        this.joint = joint;
    }

    @Override
    public boolean hasNext() {
        // Only the wrapped iterator is asked, so after the last element hasNext is false and no
        // trailing joint appears. An empty source yields nothing.
        return iterator.hasNext();
    }

    @Override
    public String next() {
        switch (state) {
            case 0:
                state = 1;
                return iterator.next();
            case 1:
                state = 0;
                return joint;
            default:
                throw new IllegalStateException("Unknown state "+state);
        }
    }
}
