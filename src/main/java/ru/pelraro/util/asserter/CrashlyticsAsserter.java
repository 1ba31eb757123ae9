/*
 * Writes the message and each description string as Crashlytics log lines. reportException then
 * records the throwable.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Asserter that logs info into Crashlytics
 * */
public class CrashlyticsAsserter implements Asserter {
    @Override
    public void report(@NonNull String message, @NonNull Description description) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        // IterableVisitor sets a non-null iterable in every visit method, so this loop has
        // something to run over.
        for(String text : visitor.getIterable()) {
            crashlytics.log(text);
        }
    }

    @Override
    public void reportException(@NonNull String message,
                                @NonNull Throwable throwable,
                                @NonNull Description description) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        for(String text : visitor.getIterable()) {
            crashlytics.log(text);
        }
        // The log lines are written first so they are already in place when the exception is
        // recorded.
        crashlytics.recordException(throwable);
    }
}
