/*
 * Chains several string iterables end to end, with no separator added between them.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections4.iterators.IteratorChain;

class IterableComposition implements Iterable<String> {
    private final Iterable<String>[] iterables;

    public IterableComposition(@NonNull Iterable<String> ... iterables) {
        this.iterables = iterables;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        Collection<Iterator<? extends String>> iterators = new ArrayList<>(iterables.length);
        for(Iterable<String> iterable : iterables) {
            // A new iterator is taken from each part on every call, so the composition can be
            // iterated more than once.
            iterators.add(iterable.iterator());
        }
        return new IteratorChain<>(iterators);
    }
}
