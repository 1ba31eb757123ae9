/*
 * Flattens several descriptions into one string sequence. Each one is visited in turn and the
 * resulting iterators are chained.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections4.iterators.IteratorChain;

class DescriptionComposition implements Iterable<String> {
    private final Asserter.Description[] descriptions;

    public DescriptionComposition(@NonNull Asserter.Description... descriptions) {
        this.descriptions = descriptions;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        Collection<Iterator<? extends String>> iterators = new ArrayList<>(descriptions.length);
        // One visitor is reused, and each accept replaces its iterable.
        IterableVisitor visitor = new IterableVisitor();
        for(Asserter.Description description : descriptions) {
            description.accept(visitor);
            Iterable<String> iterable = visitor.getIterable();
            // The iterator must be taken right after each accept, before the next description
            // overwrites the visitor's iterable.
            iterators.add(iterable.iterator());
        }
        return new IteratorChain<>(iterators);
    }
}
