/*
 * Sends a small set of app analytics events to AppsFlyer, and sets up the AppsFlyer SDK on the
 * main thread. logEvent maps the incoming name to an Event constant through toEvent and asks that
 * constant's Predicate whether to send it. When the answer is yes, it sends the constant's own
 * name with a copy of the data. A predicate may always send, never send, send only when "result"
 * is "OK", or send only while a boolean flag in default SharedPreferences is unset, and that flag
 * is set on the first send. Welcome_View is the one name that reads and resets stored flags to
 * choose between registration and authorization events.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.registration.Statistic;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.util.analytics.AppsFlyerListener;

public class AppsFlyerEventLogger extends StubRadarEventLogger {
    private final Context appContext;

    public AppsFlyerEventLogger(Context context) {
        // Only the application context is kept, not the context that was passed in.
        appContext = context.getApplicationContext();
        final AppsFlyerListener listener = new AppsFlyerListener(appContext);
        final Handler h = new Handler(appContext.getMainLooper());
        // The init work is posted to the main looper rather than run here, so it happens after the
        // constructor returns. Any logEvent calls made before it runs reach AppsFlyerLib before
        // init has been called.
        h.post(new AppsFlyerInitTask(this, context, listener));
    }

    /**
     * Static entry that runs initAppsFlyer on the given logger with the given context and
     * listener.
     */
    public static void runDeferredInit(AppsFlyerEventLogger flyerLogger, Context context, AppsFlyerListener listener) {
        flyerLogger.initAppsFlyer(context, listener);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> eventData) {
        final Event event = toEvent(eventName);
        if (event.needTrackEvent(appContext, eventData)) {
            // Sends event.getEventName(), not the incoming name, so Welcome_View goes out as
            // "registration", "authorization" or "authorization_multiple". The data is copied into
            // a new HashMap before it is handed to the SDK.
            AppsFlyerLib.getInstance().logEvent(appContext, event.getEventName(), new HashMap<>(eventData));
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params, Map<String, String> paramsSensitive) {
        // Sensitive params are dropped; only the plain params can reach AppsFlyer.
        logEvent(eventName, params);
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    private Event toEvent(final String eventName) {
        // Exact, case-sensitive matches; a null eventName throws NullPointerException.
        if(eventName.equals("AppLaunch_State")) {
            return Event.APP_START;
        } else if(eventName.equals("MessageList_View")) {
            return Event.MESSAGES_LIST_VIEW;
        } else if(eventName.equals("Mail_View")) {
            return Event.MESSAGE_VIEW;
        } else if(eventName.equals("Request_cgi-bin_sentmsg_Event")) {
            return Event.SENT_MESSAGE;
        } else if(eventName.equals("Welcome_View")) {
            // Each Welcome_View resets the enter type to 0 before any return, and clears the
            // registration flag when it was set. Example: with the flag true and enter type 2, the
            // result is REGISTRATION and both values are cleared. A second Welcome_View then finds
            // enter type 0 and the flag false, and gets EMPTY.
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            final boolean registrationFlag = Statistic.getRegistrationFlag(sp);
            final int enterType = Statistic.getEnterType(sp);
            Statistic.setEnterType(sp, 0);
            if (registrationFlag) {
                Statistic.setRegistrationFlag(sp, false);
                return Event.REGISTRATION;
            }
            if (enterType == 2) {
                return Event.AUTHORIZATION;
            } else if (enterType == 3) {
                return Event.AUTHORIZATION_MULTIPLE;
            }
        }
        // Unknown names, and a Welcome_View whose enter type is neither 2 nor 3, end here. EMPTY's
        // predicate returns false, so nothing is sent.
        return Event.EMPTY;
    }

    private void initAppsFlyer(Context context, AppsFlyerListener listener) {
        AppsFlyerLib.getInstance().init(context.getString(R.string.flyer_id),
                listener,
                appContext);
        AppsFlyerLib.getInstance().start(appContext, context.getString(R.string.flyer_id), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // Consent is applied only after start reports success; onError ignores failures.
                ConsentManagerDependencies.applyAppsFlyerConsent(ConsentManagerDependencies.shouldShowConsentDialog(appContext));
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        // Android ID collection and the customer user id are set after the start call, with the id
        // taken from DeviceId.
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCustomerUserId(new DeviceId().getDeviceId(context));
    }

    private static final boolean wasEventLogged(SharedPreferences sharedPreferences, String event) {
        // The key is the prefix joined to the event name, for example "flyer_eventregistration".
        return sharedPreferences.getBoolean("flyer_event" + event, false);
    }

    private static final void markEventLogged(SharedPreferences sharedPreferences, String event, boolean logged) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("flyer_event" + event, logged);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next wasEventLogged call already sees true.
        editor.apply();
    }

    private static class SentMessageEventPredicate implements Predicate {
        @Override
        public boolean test(final String eventName, Map<String, String> eventData, Context context) {
            // Passes only when the "result" value is exactly "OK", case-sensitive. Without that
            // key, the event is not sent.
            return eventData.containsKey("result") && eventData.get("result").equals("OK");
        }
    }

    private static class OncePredicate implements Predicate {
        @Override
        public boolean test(final String eventName, Map<String, String> eventData, Context context) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Returns true on the first call for a name and stores the flag, then returns false
            // afterwards. Because the key is the event name, "authorization" and
            // "authorization_multiple" are counted separately.
            if(!wasEventLogged(sharedPreferences, eventName)) {
                markEventLogged(sharedPreferences, eventName, true);
                return true;
            }
            return false;
        }
    }

    private static class NegativePredicate implements Predicate {
        @Override
        public boolean test(final String eventName, Map<String, String> eventData, Context context) {
            return false;
        }
    }

    private static class PositivePredicate implements Predicate {
        @Override
        public boolean test(final String eventName, Map<String, String> eventData, Context context) {
            return true;
        }
    }

    public interface Predicate {
        boolean test(final String eventName, Map<String, String> eventData, Context context);
    }

    /**
     * Each constant pairs the name sent to AppsFlyer with the predicate that gates it. The
     * one-argument constructor uses PositivePredicate, so those events are always sent.
     */
    private enum Event {
        APP_START("AppLaunch_State"),
        AUTHORIZATION("authorization", new OncePredicate()),
        AUTHORIZATION_MULTIPLE("authorization_multiple", new OncePredicate()),
        REGISTRATION("registration", new OncePredicate()),
        MESSAGES_LIST_VIEW("MessageList_View"),
        MESSAGE_VIEW("Mail_View"),
        SENT_MESSAGE("Request_cgi-bin_sentmsg_Event", new SentMessageEventPredicate()),
        EMPTY("", new NegativePredicate());
        private String mEventName;
        private Predicate mPredicate;

        Event(String name) {
            mEventName = name;
            mPredicate = new PositivePredicate();
        }

        Event(String name, Predicate predicate) {
            mEventName = name;
            mPredicate = predicate;
        }

        public String getEventName() {
            return mEventName;
        }


        public boolean needTrackEvent(Context context, Map<String, String> eventData) {
            return mPredicate.test(mEventName, eventData, context);
        }

    }
}
