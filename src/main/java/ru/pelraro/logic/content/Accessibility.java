package ru.pelraro.logic.content;

/**
 * Marks an access check (activity resumed, data manager ready, permission granted, folder or
 * account access); each check throws an {@link AccessibilityException} when it fails.
 */
public interface Accessibility {
}
