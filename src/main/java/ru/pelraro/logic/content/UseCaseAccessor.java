package ru.pelraro.logic.content;

/**
 * Runs an action of a use case with the access checks of its owner.
 */
public interface UseCaseAccessor {

    void access(AccessibilityAction action);
}
