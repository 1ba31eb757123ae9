package ru.pelraro.serverapi;

import android.content.Context;

import java.util.Locale;
import java.util.regex.Pattern;

import ru.pelraro.auth.Authenticator;

/**
 * The class of a login that the sign-in analytics report instead of the address itself.
 */
public interface AuthTokenAnalyticsClassifier {

    String classify(String login);

    /**
     * Classifies a login by the sign-in type it gets under a suppress pattern of the configuration
     * (the one of existing or of new accounts): "default", "oauth", "yandex_oauth", ...
     */
    class PatternDependableClassifier implements AuthTokenAnalyticsClassifier {

        private final Pattern pattern;

        /**
         * The type follows from the login and the pattern alone; the context is the caller's.
         */
        public PatternDependableClassifier(Context context, Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public String classify(String login) {
            return Authenticator.getAuthType(login, pattern).name().toLowerCase(Locale.ENGLISH);
        }
    }
}
