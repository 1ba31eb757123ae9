package ru.pelraro.utils.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Counts what happens in one session of the app (screens entered, traffic of the API and the
 * ads, errors shown, time spent) and reports it when the session finishes. The application
 * registers its instance with the Locator.
 */
public abstract class SessionTracker {

    public static SessionTracker getInstance(Context context) {
        return Locator.from(context).locate(SessionTracker.class);
    }

    public static SessionTracker from(Context context) {
        return getInstance(context);
    }

    public abstract void onApplicationCreated();

    public abstract void onAppCrashed();

    public abstract void finishSession();

    public abstract void startTimeSpentTracking();

    public abstract void stopTimeSpentTracking();

    public abstract void trackPageTimeSpent(String pageId);

    public abstract void onEnteredInActivity(String activityName);

    public abstract void onEnteredInLoginActivity();

    public abstract void onEnteredInMailPortalActivity();

    public abstract void onEnteredInReadActivity();

    public abstract void onEnteredInSlideStackActivity();

    public abstract void onUiShown();

    public abstract void onErrorSeenByUser();

    public abstract void onApiTx(long txRx);

    public abstract void onApiTxSend(long txRx);

    public abstract void onApiRx(long txRx);

    public abstract void onAdLinkTx(long txRx);

    public abstract void onAdLinkRx(long txRx);

    public abstract void onAdSlotTx(long txRx);

    public abstract void onAdSlotRx(long txRx);

    /*
     * The names the screens report by.
     */

    /**
     * The mailbox screen was opened: the entry time is reported.
     */
    public void onAppOpened() {
        onEnteredInSlideStackActivity();
    }

    /**
     * A screen of the app is on display: the session counts as one with UI, and the time on the
     * page starts to count.
     */
    public void onScreenShown(String pageId) {
        onUiShown();
        trackPageTimeSpent(pageId);
    }

    /**
     * The read screen was opened from a push.
     */
    public void onLaunchFromPush() {
        onEnteredInReadActivity();
    }
}
