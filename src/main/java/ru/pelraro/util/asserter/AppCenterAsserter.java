/*
 * Sends assertion reports to App Center. Plain reports become Analytics events that carry only the
 * message. Exceptions go to Crashes, with properties and a text attachment taken from the
 * description through an AppCenterVisitor.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppCenterAsserter implements Asserter {

    @Override
    public void report(@NonNull String message,
                       @NonNull Description description) {
        // The description is not used here.
        Analytics.trackEvent(message);
    }

    @Override
    public void reportException(@NonNull String message,
                                @NonNull Throwable throwable,
                                @NonNull Description description) {
        AppCenterVisitor visitor = new AppCenterVisitor();
        // Log descriptions are never visited, so the visitor stays empty and the error is sent
        // with null properties and no attachment.
        if(description instanceof LogDescription) {
            Crashes.trackError(throwable, getProperties(visitor), null);
        } else {
            // Only a top-level property description fills the properties. A constant or composite
            // description fills the iterable used for the attachment.
            description.accept(visitor);
            Crashes.trackError(throwable, getProperties(visitor), buildAttachments(visitor));
        }
    }


    /**
     * Joins every string from the visitor with no added separator, into one attachment named
     * description.txt. Composite descriptions already carry "\n" joints from JoinIterable.
     */
    @Nullable
    private List<ErrorAttachmentLog> buildAttachments(@NonNull AppCenterVisitor visitor) {
        // After a property description the iterable stays null, because AppCenterVisitor's
        // visitProperties does not set it, so no attachment is built.
        if(visitor.getIterable() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for(String text : visitor.getIterable()) {
                stringBuilder.append(text);
            }

            return Collections.singletonList(
                    ErrorAttachmentLog.attachmentWithText(stringBuilder.toString(), "description.txt")
            );
        }

        return null;
    }

    @Nullable
    private Map<String, String> getProperties(@NonNull AppCenterVisitor visitor) {
        return visitor.getProperties();
    }
}
