package ru.pelraro.logic.content;

/**
 * A callback that holds its owner only while attached, so it can outlive the owner's instance.
 */
public interface Detachable<T> {

    void onAttach(T owner);

    void onDetach();

    /**
     * True when the callback holds nothing to attach to.
     */
    boolean isEmpty();
}
