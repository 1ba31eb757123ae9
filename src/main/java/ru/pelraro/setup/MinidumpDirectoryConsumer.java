package ru.pelraro.setup;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

import ru.pelraro.MailApplication;

/**
 * Sets native crash capture up in the minidump directory App Center reports.
 */
class MinidumpDirectoryConsumer implements AppCenterConsumer<String> {

    private final MailApplication application;

    MinidumpDirectoryConsumer(MailApplication application) {
        this.application = application;
    }

    @Override
    public void accept(String minidumpPath) {
        SetUpAppCenter.onMinidumpDirectory(application, minidumpPath);
    }
}
