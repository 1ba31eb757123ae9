/*
 * Holds a fixed list of entries plus a cursor. current() reads the entry at the cursor, next()
 * moves the cursor before reading, and copy() gives a new cursor at index 0 over the same entries.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.utils.datastructures.CircularBuffer;

public class ContentEntryHolder<V> {
    private final List<V> entries;
    private int currentIndex;

    private ContentEntryHolder(List<V> entries) {
        this(entries, 0);
    }

    private ContentEntryHolder(List<V> entries, int currentIndex) {
        // The read-only wrapper means the entries cannot change after construction, so copies can
        // share them.
        this.entries = Collections.unmodifiableList(new CircularBuffer<>(entries));
        this.currentIndex = currentIndex;
    }

    public static <V> ContentEntryHolder<V> of(V... entries) {
        return new ContentEntryHolder<>(Arrays.asList(entries));
    }

    public final V current() {
        return entries.get(currentIndex);
    }

    // Advances to the following entry; the circular buffer wraps the index around.
    public final V next() {
        return entries.get(++currentIndex);
    }

    /**
     * The current index is not carried over, so a copy always starts at the first entry.
     */
    public ContentEntryHolder<V> copy() {
        return new ContentEntryHolder<>(entries);
    }
}
