package ru.pelraro.utils;

import java.util.Arrays;

public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A new array with the elements of the first followed by the others; a null array counts as
     * empty (null when both are).
     */
    @SafeVarargs
    public static <T> T[] concat(T[] array, T... elements) {
        if (elements == null) {
            return array == null ? null : array.clone();
        }
        if (array == null) {
            return elements.clone();
        }
        T[] result = Arrays.copyOf(array, array.length + elements.length);
        System.arraycopy(elements, 0, result, array.length, elements.length);
        return result;
    }

    @SafeVarargs
    public static <T> T[] append(T[] array, T... elements) {
        return concat(array, elements);
    }

    public static <T> boolean contains(T[] array, T element) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }
}
