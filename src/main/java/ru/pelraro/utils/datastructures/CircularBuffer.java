package ru.pelraro.utils.datastructures;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A fixed list of elements read in a ring: any index is taken modulo the size, so reading past
 * the end starts again at the first element (and a negative index counts back from the end).
 */
public class CircularBuffer<E> extends AbstractList<E> {

    private final List<E> items;

    public CircularBuffer(Collection<? extends E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(Math.floorMod(index, items.size()));
    }

    @Override
    public int size() {
        return items.size();
    }
}
