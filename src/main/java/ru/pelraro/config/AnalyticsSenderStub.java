/*
 * An AnalyticsSender whose methods do nothing, so any configuration error reported to it is
 * dropped.
 */
package ru.pelraro.config;

import ru.pelraro.mailapp.AnalyticsSender;

public class AnalyticsSenderStub implements AnalyticsSender {
    @Override
    public void sendConfigPatternSyntaxError(String fieldName, String reason, String actionTaken) {

    }

    @Override
    public void sendParsingConfigError(String fieldName, String reason, String actionTaken) {

    }
}
