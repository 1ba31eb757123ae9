/*
 * Forwards configuration error reports to the analytics object that MailAppDependencies returns
 * for the stored context. The analytics object is looked up again on every call.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailapp.AnalyticsSender;

public class AnalyticsSenderImpl implements AnalyticsSender {
    /**
     * Set only in the constructor. Every report uses it to find the analytics object.
     */
    private Context context;

    public AnalyticsSenderImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void sendConfigPatternSyntaxError(String fieldName, String reason, String actionTaken) {
        // The field name, reason and action taken are passed through unchanged.
        MailAppDependencies.analytics(getContext()).sendConfigPatternSyntaxError(fieldName, reason, actionTaken);
    }

    @Override
    public void sendParsingConfigError(String fieldName, String reason, String actionTaken) {
        MailAppDependencies.analytics(getContext()).sendParsingConfigError(fieldName, reason, actionTaken);

    }
}
