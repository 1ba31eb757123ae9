/*
 * Yields one string per map entry, using Map.Entry's toString, in the map's own entry order.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.iterators.IteratorChain;

class PropertiesIterable implements Iterable<String> {
    private final Map<String, String> properties;

    public PropertiesIterable(@NonNull Map<String, String> properties) {
        this.properties = properties;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        Collection<Iterator<? extends String>> iterators = new ArrayList<>();
        for(Map.Entry<String, String> entry : properties.entrySet()) {
            // Each entry is wrapped in a one-element iterator so that IteratorChain can chain them
            // together.
            iterators.add(Collections.singleton(entry.toString()).iterator());
        }
        return new IteratorChain<>(iterators);
    }
}
