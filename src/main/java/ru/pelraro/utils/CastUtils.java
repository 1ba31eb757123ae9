package ru.pelraro.utils;

/**
 * Casts used where an object (usually an activity or a parent fragment) must implement a callback
 * interface.
 */
public class CastUtils {

    private CastUtils() {
    }

    /**
     * @throws ClassCastException naming both classes when the object is not an instance of clazz
     */
    public static <T> T cast(Object object, Class<T> clazz) {
        if (!clazz.isInstance(object)) {
            throw new ClassCastException((object == null ? "null" : object.getClass().getName())
                    + " must implement " + clazz.getName());
        }
        return clazz.cast(object);
    }

    public static <T> T checkedCastTo(Object object, Class<T> clazz) {
        return cast(object, clazz);
    }

    /**
     * @return the object as clazz, or null when it is not an instance of it
     */
    public static <T> T castOrNull(Object object, Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public static <T> T safeCast(Object object, Class<T> clazz) {
        return castOrNull(object, clazz);
    }
}
