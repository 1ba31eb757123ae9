package ru.pelraro.utils.datastructures;

import androidx.annotation.Nullable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept in order: by the comparator, or by the elements' natural order when there is none.
 * An element goes after the elements equal to it, so equal elements keep the order they came in.
 */
public class SortedList<T> extends AbstractList<T> {

    private final List<T> items = new ArrayList<>();
    @Nullable
    private final Comparator<? super T> comparator;

    public SortedList() {
        this(null);
    }

    public SortedList(@Nullable Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    private int compare(T first, T second) {
        if (comparator != null) {
            return comparator.compare(first, second);
        }
        return ((Comparable<? super T>) first).compareTo(second);
    }

    /**
     * Adds the item in its place and returns its index.
     */
    public int insert(T item) {
        int low = 0;
        int high = items.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (compare(items.get(middle), item) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        items.add(low, item);
        modCount++;
        return low;
    }

    @Override
    public boolean add(T item) {
        insert(item);
        return true;
    }

    /**
     * The index of an element equal to the item in the order, or (-(insertion point) - 1).
     */
    public int binarySearch(T item) {
        return Collections.binarySearch(items, item, this::compare);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public T remove(int index) {
        modCount++;
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
