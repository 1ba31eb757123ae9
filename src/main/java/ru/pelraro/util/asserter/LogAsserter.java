/*
 * Writes assertion failures to the app log under the APP category. The description is not used.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "APP", logTag = "LogAsserter")
public class LogAsserter implements Asserter {

    private static final Log log = Log.getLog(LogAsserter.class);

    @Override
    public void report(@NonNull String issueName, @NonNull Description description) {
        // Only the issue name is logged.
        log.e("Assertion failed: " + issueName);
    }

    @Override
    public void reportException(@NonNull String message, @NonNull Throwable throwable, @NonNull Description description) {
        log.e("Assertion failed: " + message, throwable);
    }
}
