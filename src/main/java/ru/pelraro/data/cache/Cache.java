package ru.pelraro.data.cache;

/**
 * The objects of one class kept in memory by id.
 */
public interface Cache<T, ID> {

    /**
     * Applies the changes held back since release, and lets later ones through.
     */
    void refresh();

    /**
     * Holds changes back until the next refresh.
     */
    void release();

    void clear();

    void put(ID id, T item);

    T get(ID id);

    void update(T item);

    void remove(ID id);

    int size();

    /**
     * release and refresh under the names the mailbox cache holds changes back and lets them
     * through by.
     */
    default void lock() {
        release();
    }

    default void unlock() {
        refresh();
    }
}
