// Stand-in for App Center Crashes (not served by Maven Central): keeps the errors it is given; it
// captures no native crashes, so it has no minidump directory.
package com.microsoft.appcenter.crashes;

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.utils.async.AppCenterFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Crashes {
    private static final List<Throwable> errors = new ArrayList<>();

    private Crashes() {
    }

    public static synchronized void trackError(Throwable throwable, Map<String, String> properties,
                                               Iterable<ErrorAttachmentLog> attachments) {
        errors.add(throwable);
    }

    public static synchronized List<Throwable> getTrackedErrors() {
        return new ArrayList<>(errors);
    }

    public static AppCenterFuture<String> getMinidumpDirectory() {
        return AppCenterFuture.completed(null);
    }
}
