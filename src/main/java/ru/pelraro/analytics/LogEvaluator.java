package ru.pelraro.analytics;

/**
 * Turns a value into the string an analytics event carries for it.
 */
public interface LogEvaluator<T> {

    String evaluate(T value);

    /**
     * True when the event this evaluator serves should not be sent.
     */
    boolean abort();
}
