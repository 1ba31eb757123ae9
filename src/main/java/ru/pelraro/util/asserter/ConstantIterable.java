/*
 * Yields exactly one string, the value's toString, computed again each time an iterator is
 * created.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;

class ConstantIterable implements Iterable<String> {
    private final Object value;

    public ConstantIterable(@NonNull final Object value) {
        this.value = value;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        return Collections.singleton(value.toString()).iterator();
    }
}
