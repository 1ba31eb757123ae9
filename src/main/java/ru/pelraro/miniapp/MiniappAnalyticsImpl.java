/*
 * Turns each mini-app screen event into one MailAnalytics event with a fixed name, passing any
 * detail as a single-entry map of strings.
 */
package ru.pelraro.miniapp;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;

public class MiniappAnalyticsImpl implements MiniappAnalytics {

    private final MailAnalytics mailAnalytics;

    public MiniappAnalyticsImpl(MailAnalytics mailAnalytics) {
        this.mailAnalytics = mailAnalytics;
    }

    @Override
    public void onCatalogShown() {
        mailAnalytics.logEvent("MiniApps_Catalog_View");
    }

    @Override
    public void onMiniappOpened(String url) {
        // A fresh map is built per call, so events never share params; a null url is kept as a
        // null value, which HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        mailAnalytics.logEvent("MiniApp_Open", params);
    }

    @Override
    public void onVkAuthResult(boolean success) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns the flag into "true" or "false", because the params map holds only
        // strings.
        params.put("success", String.valueOf(success));
        mailAnalytics.logEvent("MiniApp_VkAuth_Result", params);
    }
}
