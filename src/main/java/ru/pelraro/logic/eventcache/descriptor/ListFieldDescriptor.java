/*
 * Lifts an element descriptor to lists. copy builds a new ArrayList of element copies, and
 * equality, hashing and text are computed element by element in list order with the element
 * descriptor.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.logic.eventcache.FieldDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListFieldDescriptor<T> extends BaseFieldDescriptor<List<T>> {

    private final FieldDescriptor<T> elementDescriptor;

    public ListFieldDescriptor(FieldDescriptor<T> descriptor) {
        this.elementDescriptor = descriptor;
    }

    @Override
    public List<T> copy(List<T> original) {
        List<T> target = new ArrayList<>(original.size());
        for (T value : original) {
            target.add(elementDescriptor.copy(value));
        }
        return target;
    }

    @Override
    public boolean equals(List<T> value1, List<T> value2) {
        // The same reference, including both null, is equal without iterating.
        if (value1 == value2) {
            return true;
        }
        if (value1 == null) {
            return false;
        }
        // Sizes are compared first, so the loop only walks lists of equal length.
        if (value1.size() != value2.size()) {
            return false;
        }

        Iterator<T> it1 = value1.iterator();
        Iterator<T> it2 = value2.iterator();
        while (it1.hasNext() && it2.hasNext()) {
            T value = it1.next();
            T other = it2.next();

            if (!elementDescriptor.equals(value, other))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode(List<T> list) {
        // Folds element-descriptor hashes with a multiplier of 31 starting from 1; for example,
        // elements hashing to 2 and 5 give (31*1+2)*31+5 = 1028.
        int i = 1;
        for (T e : list)
            i = 31 * i + elementDescriptor.hashCode(e);
        return i;
    }

    @Override
    public String toString(List<T> list) {
        Iterator<T> i = list.iterator();
        if (!i.hasNext())
            return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (;;) {
            T e = i.next();
            // Elements are rendered by the element descriptor and joined with a comma and a space,
            // for example "[a, b]".
            sb.append(e == this ? "(this Collection)" : elementDescriptor.toString(e));
            if (!i.hasNext())
                return sb.append(']').toString();
            sb.append(',').append(' ');
        }
    }
}
