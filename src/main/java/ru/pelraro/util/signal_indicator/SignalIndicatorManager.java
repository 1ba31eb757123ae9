/*
 * Keeps one SignalIndicator per notifier and switches them on or off together. setEnabled locates,
 * for each notifier, the ConnectionClassManager for its manager class and attaches the indicator
 * as a listener. On disable it detaches the indicator and also cancels its notification. Both
 * methods lock on the manager, so registration and switching don't interleave.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.utils.Locator;

public class SignalIndicatorManager {
    private final Context context;
    private final Map<SignalIndicatorNotifier, SignalIndicator> indicators;


    public SignalIndicatorManager(Context context) {
        this.context = context;
        this.indicators = new HashMap<SignalIndicatorNotifier, SignalIndicator>();
    }

    public static boolean isEnabled() {
        return false;
    }

    public void register(SignalIndicatorNotifier notifier, SignalIndicator signalIndicator) {
        synchronized (this) {
            // Registering a notifier again replaces the earlier indicator. If that indicator was
            // already enabled, it stays attached to its manager, and later calls only reach the
            // new one.
            indicators.put(notifier, signalIndicator);
        }
    }

    public void setEnabled(boolean enable) {
        synchronized (this) {
            for(SignalIndicatorNotifier n : indicators.keySet()) {
                // The notifier's class decides which manager is located; for example, NTP locates
                // HttpConnectionClassManager.
                ConnectionClassManager manager = Locator.from(context).locate(n.getManagerClass());
                if (enable) {
                    manager.addListener(indicators.get(n));
                } else {
                    manager.removeListener(indicators.get(n));
                    indicators.get(n).cancel();
                }
            }
        }
    }

    /**
     * Each constant pairs a notification id, a title and a manager class. The ids are distinct, so
     * each indicator posts its own separate notification.
     */
    public enum SignalIndicatorNotifier {
        FACEBOOK(101, "Facebook signal indicator", FacebookConnectionClassManager.class),
        HARDWARE(102, "Hardware signale indicator", HardwareConnectionClassManager.class),
        NTP(103, "NTP signal indicator", HttpConnectionClassManager.class),
        COMPOSITE(104, "Composite signal indicator", ConnectionClassManager.class);

        int id;
        String title;
        Class<? extends ConnectionClassManager> clazz;

        SignalIndicatorNotifier(int id, String title, Class<? extends ConnectionClassManager> clazz) {
            this.id = id;
            this.title = title;
            this.clazz = clazz;
        }

        public int getId() {
            return id;
        }

        public Class<? extends ConnectionClassManager> getManagerClass() {
            return clazz;
        }

        public String getTitle() {
            return title;
        }
    }


}
