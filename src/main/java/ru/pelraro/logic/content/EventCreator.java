package ru.pelraro.logic.content;

/**
 * Builds the access event for a provider and the params it is shown with.
 */
public interface EventCreator<T, P, E> {

    E create(T provider, P params);
}
