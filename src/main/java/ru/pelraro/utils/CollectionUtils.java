package ru.pelraro.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public interface Predicate<T> {
        boolean apply(T item);
    }

    /**
     * Says under which key an item is grouped and what of it goes into the group.
     */
    public interface MapTransformer<T, K, V> {
        K getKey(T item);

        V getValue(T item);
    }

    public static String[] toStringArray(Collection<String> strings) {
        return strings.toArray(new String[0]);
    }

    /**
     * A new list with the items of the first list followed by those of the second.
     */
    public static <T> List<T> concat(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> result = new ArrayList<>(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }

    /**
     * Consecutive pieces of at most size items, in order: 5 items by 2 give [a, b], [c, d], [e].
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be positive: " + size);
        }
        List<List<T>> parts = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            parts.add(new ArrayList<>(list.subList(start, Math.min(start + size, list.size()))));
        }
        return parts;
    }

    /**
     * first: the items the predicate accepts, second: the others; both keep the order.
     */
    public static <T> Pair<Collection<T>, Collection<T>> partition(Collection<T> items, Predicate<? super T> predicate) {
        List<T> accepted = new ArrayList<>();
        List<T> rejected = new ArrayList<>();
        for (T item : items) {
            if (predicate.apply(item)) {
                accepted.add(item);
            } else {
                rejected.add(item);
            }
        }
        return new Pair<Collection<T>, Collection<T>>(accepted, rejected);
    }

    /**
     * The values of the items grouped by their keys, keys in order of first appearance.
     */
    public static <T, K, V> Map<K, List<V>> groupBy(Collection<T> items, MapTransformer<? super T, K, V> transformer) {
        Map<K, List<V>> groups = new LinkedHashMap<>();
        for (T item : items) {
            K key = transformer.getKey(item);
            List<V> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(transformer.getValue(item));
        }
        return groups;
    }

    /**
     * Every run of size consecutive items, each in a new list of the given class: [a, b, c] by 2
     * gives [a, b], [b, c]. A list shorter than size gives none.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> List<List<T>> slidingWindow(List<T> list, int size, Class<? extends List> listClass) {
        List<List<T>> windows = new ArrayList<>();
        for (int start = 0; start + size <= list.size(); start++) {
            List<T> window;
            try {
                window = listClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + listClass, e);
            }
            window.addAll(list.subList(start, start + size));
            windows.add(window);
        }
        return windows;
    }
}
