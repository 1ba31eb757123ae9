package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Reports a state that should not happen, with a description of the circumstances, to wherever
 * the asserter sends it (the log, crash reporting).
 */
public interface Asserter {

    void report(@NonNull String message, @NonNull Description description);

    void reportException(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description);

    default void fail(@NonNull String message, @NonNull Description description) {
        report(message, description);
    }

    default void fail(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description) {
        reportException(message, throwable, description);
    }

    default void reportFailure(@NonNull String message, @NonNull Description description) {
        report(message, description);
    }

    default void handleAssertion(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description) {
        reportException(message, throwable, description);
    }

    default void report(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description) {
        reportException(message, throwable, description);
    }

    default void reportFailure(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description) {
        reportException(message, throwable, description);
    }

    /**
     * What is known about the circumstances; each reporter renders it through a visitor.
     */
    interface Description {

        void accept(@NonNull Visitor visitor);

        interface Visitor {
            void visitComposite(@NonNull Description... descriptions);

            void visitProperties(@NonNull Map<String, String> properties);

            void visitConstant(@NonNull Object value);

            /**
             * The application log, collected by the LogCollector the context's application
             * registers.
             */
            void visitLog(@NonNull Context context);
        }
    }
}
