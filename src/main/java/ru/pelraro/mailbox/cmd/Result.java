/*
 * Holds one of two outcomes: a Success with its data or a Failure with its error. Callers tell
 * them apart with isSuccess and then cast to read getData or getError. unitSuccess and unitError
 * build outcomes that carry Kotlin's Unit in place of a payload.
 */
package ru.pelraro.mailbox.cmd;

import kotlin.Unit;

/**
 * The outcome of an operation: a success carrying its data or a failure carrying its error.
 */
public abstract class Result<S, F> {

    /**
     * Being private, only the nested classes can extend it, so Success and Failure are the only
     * outcomes there can be.
     */
    private Result() {
    }

    public abstract boolean isSuccess();

    public static Result<Unit, Unit> unitSuccess() {
        return new Success<>(Unit.INSTANCE);
    }

    public static Result<Unit, Unit> unitError() {
        return new Failure<>(Unit.INSTANCE);
    }

    public static final class Success<S, F> extends Result<S, F> {
        private final S data;

        public Success(S data) {
            this.data = data;
        }

        public S getData() {
            return data;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public String toString() {
            return "Success{" + data + "}";
        }
    }

    public static final class Failure<S, F> extends Result<S, F> {
        private final F error;

        public Failure(F error) {
            this.error = error;
        }

        public F getError() {
            return error;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public String toString() {
            return "Failure{" + error + "}";
        }
    }
}
