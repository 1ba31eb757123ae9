package ru.pelraro.mailapp;

/**
 * Reports problems met while reading the configuration: a value that failed to parse and the
 * action taken for it, or a pattern that does not compile.
 */
public interface AnalyticsSender {

	void sendParsingConfigError(String fieldName, String reason, String actionTaken);

	void sendConfigPatternSyntaxError(String fieldName, String reason, String actionTaken);
}
