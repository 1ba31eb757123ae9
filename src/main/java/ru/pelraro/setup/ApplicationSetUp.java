package ru.pelraro.setup;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.MailApplication;

/**
 * The setup steps of the application's start, in the order they run: logging first, so every
 * later step can log; the account manager before what uses accounts; the steps that wait on the
 * configuration register their listeners last.
 */
public final class ApplicationSetUp {

    private ApplicationSetUp() {
    }

    private static List<SetUp> steps() {
        return Arrays.asList(
                new SetUpApplicationLogging(),
                new SetUpAsyncTaskHandlers(),
                new SetUpAccountManager(),
                new SetUpAuthenticator(),
                new SetUpAccountManagerSettings(),
                new SetUpAvatarUrlCreator(),
                new SetUpApplicationEventAnalytics(),
                new SetUpAdditionalAnalyticsParamsProvider(),
                new SetUpAppCenter(),
                new SetUpAppLovin(),
                new SetUpAdCache(),
                new SetUpCancelTransactions());
    }

    public static void initialize(MailApplication application) {
        for (SetUp step : steps()) {
            step.initialize(application);
        }
    }
}
