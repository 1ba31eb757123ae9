package ru.pelraro.mailbox.cmd;

import java.util.Map;

/**
 * What the executors log about a command that has run: its event and param names and the values
 * it recorded while running.
 */
public interface CommandExecutionInfo {

    String getLoggerEventName();

    String getLoggerParamName();

    Map<String, String> getParamsForLogger();
}
