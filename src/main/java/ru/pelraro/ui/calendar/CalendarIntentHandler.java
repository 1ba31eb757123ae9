package ru.pelraro.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.portal.PortalHostProvider;

/**
 * Opens, in the portal, the app an intent asks for: the calendar's notifications and shortcuts
 * start the mail's main screen with the app's id in "open_app_id_extra" (the extra the slide
 * stack reads too), and that app is opened on its own screen. The mail itself ("MailApp") is
 * already shown; the apps work in an account, so nothing is opened while none is signed in. A
 * screen restored from saved state has handled its intent already.
 */
public class CalendarIntentHandler {

    private static final String EXTRA_OPEN_APP_ID = "open_app_id_extra";
    private static final String MAIL_APP_ID = "MailApp";

    @NonNull
    private final PortalHostProvider host;
    @NonNull
    private final DataManager dataManager;

    /**
     * The apps report their own analytics, so the analytics are not used here.
     */
    public CalendarIntentHandler(@NonNull PortalHostProvider host, @NonNull DataManager dataManager,
                                 @NonNull MailAppAnalytics analytics) {
        this.host = host;
        this.dataManager = dataManager;
    }

    public void handleIntent(@Nullable Intent intent) {
        handleIntent(intent, null);
    }

    public void handleIntent(@Nullable Intent intent, @Nullable Bundle savedInstanceState) {
        if (intent == null || savedInstanceState != null) {
            return;
        }
        String appId = intent.getStringExtra(EXTRA_OPEN_APP_ID);
        if (TextUtils.isEmpty(appId) || MAIL_APP_ID.equals(appId) || dataManager.getAccounts().isEmpty()) {
            return;
        }
        host.openSingleApp(appId);
    }
}
