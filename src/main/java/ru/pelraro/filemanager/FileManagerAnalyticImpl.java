/*
 * Turns browser events into MailAnalytics events: opening logs a plain view event, and a selection
 * logs a select event whose only parameter is the count.
 */
package ru.pelraro.filemanager;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;

public class FileManagerAnalyticImpl implements FileManagerAnalytic {

    private final MailAnalytics mailAnalytics;

    public FileManagerAnalyticImpl(MailAnalytics mailAnalytics) {
        this.mailAnalytics = mailAnalytics;
    }

    @Override
    public void onBrowserOpened() {
        mailAnalytics.logEvent("FileBrowser_View");
    }

    @Override
    public void onFilesSelected(int count) {
        Map<String, String> params = new HashMap<>();
        // Parameters are strings, so three picked files go out as "count" mapped to "3".
        params.put("count", String.valueOf(count));
        mailAnalytics.logEvent("FileBrowser_Select", params);
    }
}
