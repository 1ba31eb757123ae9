/*
 * Turns app start send outcomes into log lines and analytics calls. Each report method logs its
 * reason and then passes the enum, lowercased, to the analytics object that MailAppDependencies
 * gives for the stored context. skipSending only logs.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Locale;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "APP", logTag = "AppStartAnalyticsDelegate")
public class AppStartAnalyticsDelegate {

    private final Log log = Log.getLog(AppStartAnalyticsDelegate.class);

    private final Context context;

    public enum SendReason {INITIAL, RETRY}
    public enum ErrorReason {CANCELLED, EXCEPTION, ERROR, RETRY_LIMIT}

    /**
     * Renders any value as lowercase text under the English locale, and null as "null"; abort
     * always returns false. For example, ErrorReason.RETRY_LIMIT becomes "retry_limit".
     */
    public static class LowercaseEvaluator implements LogEvaluator<Object> {
        @Override
        public boolean abort() {
            return false;
        }

        @Override
        public String evaluate(Object param) {
            return param == null ? "null" : param.toString().toLowerCase(Locale.ENGLISH);
        }
    }

    public AppStartAnalyticsDelegate(Context context) {
        this.context = context;
    }

    @Keep
    private Context getContext() {
        return context;
    }

    public void skipSending() {
        log.i("App start request will not be sent");
    }

    public void reportError(ErrorReason errorReason) {
        log.w("Cannot send app start event because of '" + errorReason + "' reason");
        MailAppDependencies.analytics(getContext()).logSendingErrorAnalytics(new LowercaseEvaluator().evaluate(errorReason));
    }

    public void reportSuccess() {
        log.i("App start event sent successfully");
        MailAppDependencies.analytics(getContext()).logSentSuccessfullyAnalytics();
    }

    public void reportSending(SendReason sendReason) {
        log.i("Sending app start event by '" + sendReason + "' reason");
        MailAppDependencies.analytics(getContext()).logStartSendingAnalytics(new LowercaseEvaluator().evaluate(sendReason));
    }
}
