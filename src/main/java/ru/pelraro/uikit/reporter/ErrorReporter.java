package ru.pelraro.uikit.reporter;

import androidx.annotation.NonNull;

/**
 * Reports errors to the user.
 */
public interface ErrorReporter {

    /** Reports an error with no text of its own. */
    void report();

    @NonNull
    ErrorBuilder<?> createBuilder();
}
