package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * Reports failures of the mail view, with the fragment's lifecycle events and the application log,
 * through the asserter of the "MailViewFragment" region (when the configuration enables it).
 */
public final class MailViewFragmentErrorTracker {

    private static final String REGION = "MailViewFragment";

    private MailViewFragmentErrorTracker() {
    }

    public static void track(@NonNull Throwable error, @Nullable Context context, @NonNull List<String> lifecycleEvents) {
        trackError(error, context, lifecycleEvents);
    }

    /**
     * Nothing is reported without a context (the fragment is already detached).
     */
    public static void trackError(@NonNull Throwable error, @Nullable Context context, @NonNull List<String> lifecycleEvents) {
        if (context == null) {
            return;
        }
        Assertions.createAsserterIfEnabled(context, REGION).fail("Mail view error: " + error,
                error, Descriptions.composite(Descriptions.constant(lifecycleEvents), Descriptions.log(context)));
    }

    public static void trackError(@Nullable Context context, @NonNull Asserter.Description description) {
        if (context == null) {
            return;
        }
        Assertions.createAsserterIfEnabled(context, REGION).fail("Mail view error",
                Descriptions.composite(description, Descriptions.log(context)));
    }
}
