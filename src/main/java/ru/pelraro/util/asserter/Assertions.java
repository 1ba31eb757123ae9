/*
 * Builds the Asserter the app reports through. The set of asserters depends on the Configuration
 * found via Locator. LogAsserter is always included; Crashlytics and App Center asserters are
 * added by flags. All of them are wrapped in a composite that forwards every call to each.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;

public class Assertions {
    @NonNull
    public static Asserter createAsserter(@NonNull Context context) {
        Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        // None of these asserter classes overrides equals, so each instance is a distinct entry.
        // HashSet iteration order is unspecified, so the composite's call order is not fixed.
        Set<Asserter> asserters = new HashSet<>();
        asserters.add(new LogAsserter());
        // Crashlytics needs both the config flag and a Crashlytics build variant.
        if(configuration.isCrashlyticsAssertsEnabled() && BuildVariantHelper.isCrashlyticsBuild()) {
            asserters.add(new CrashlyticsAsserter());
        }
        if(configuration.isAppCenterAssertsEnabled()) {
            asserters.add(new AppCenterAsserter());
        }
        return new Assertions.CompositeAsserter(asserters.toArray(new Asserter[asserters.size()]));
    }

    @NonNull
    public static Asserter createAsserterIfEnabled(@NonNull Context context, @NonNull String region) {
        boolean enabled = Locator
                .from(context)
                .locate(ConfigurationRepository.class)
                .getConfiguration()
                .getAssertionRegions()
                .contains(region);

        // A region not listed in the configuration only gets local logging.
        return enabled
                ? createAsserter(context)
                : new LogAsserter();
    }

    /**
     * Forwards each call to its asserters in array order. An exception thrown by one stops the
     * ones after it.
     */
    private static class CompositeAsserter implements Asserter {
        private final Asserter[] asserters;

        public CompositeAsserter(@NonNull Asserter... asserters) {
            this.asserters = asserters;
        }

        @Override
        public void report(@NonNull String message, @NonNull Description description) {
            for(Asserter asserter : asserters) {
                asserter.report(message, description);
            }
        }

        @Override
        public void reportException(@NonNull String message,
                                    @NonNull Throwable throwable,
                                    @NonNull Description description) {
            for(Asserter asserter : asserters) {
                asserter.reportException(message, throwable, description);
            }
        }
    }
}
