package ru.pelraro.mailbox.cmd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A command that records values for the executor's log while it runs (put into
 * getParamsForLogger) and names its log event.
 */
public abstract class CommandWithExecutionInfo<P, R> extends Command<P, R> implements CommandExecutionInfo {

    private final Map<String, String> paramsForLogger = Collections.synchronizedMap(new HashMap<String, String>());

    public CommandWithExecutionInfo(P params) {
        super(params);
    }

    /**
     * The live map: what is put into it is logged.
     */
    @Override
    public Map<String, String> getParamsForLogger() {
        return paramsForLogger;
    }
}
