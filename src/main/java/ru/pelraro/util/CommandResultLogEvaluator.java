/*
 * Turns a command into a log value: the simple class name of its result, or "Undefined" when the
 * result is null; evaluation never aborts.
 */
package ru.pelraro.util;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Command;

public class CommandResultLogEvaluator implements LogEvaluator<Command<?, ?>> {

    @Override
    public String evaluate(Command<?, ?> value) {
        return value.getResult() != null ? value.getResult().getClass().getSimpleName() : "Undefined";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
