/*
 * An iterable view that puts joint between the wrapped strings, with a new JoinIterator made per
 * iteration.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.Iterator;

class JoinIterable implements Iterable<String> {
    private final Iterable<String> wrapped;
    private final String joint;

    JoinIterable(@NonNull Iterable<String> wrapped, @NonNull String joint) {
        this.wrapped = wrapped;
        this.joint = joint;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        return new JoinIterator(wrapped.iterator(), joint);
    }
}
