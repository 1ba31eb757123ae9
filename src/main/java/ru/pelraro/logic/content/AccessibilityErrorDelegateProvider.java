/*
 * Supplies the accessibility error delegate, which may be null.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

public interface AccessibilityErrorDelegateProvider {
    @Nullable
    AccessibilityErrorDelegate getErrorDelegate();
}
