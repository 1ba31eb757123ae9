package ru.pelraro.util.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import com.my.mail.R;

import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Asks for the PIN again once the lock timeout the user chose has passed since the PIN was last
 * entered. The timeout is kept (by its name) with the PIN settings. The app coming back to the
 * foreground then opens the lock screen.
 */
public class PinValidationServiceImpl implements PinValidationService, StackedActivityLifecycleHandler.AppVisibilityListener {

    /**
     * The lock timeouts offered; the name is what is stored.
     */
    public enum PinExpiredTimeout {
        IMMEDIATELY(0),
        MIN1(1),
        MIN5(5),
        MIN15(15);

        private final int minutes;

        PinExpiredTimeout(int minutes) {
            this.minutes = minutes;
        }

        public long getMillis() {
            return TimeUnit.MINUTES.toMillis(minutes);
        }

        public String getSummary(Context context) {
            return minutes == 0 ? context.getString(R.string.pin_timeout_immediately)
                    : context.getString(R.string.pin_timeout_minutes, minutes);
        }
    }

    private final Context context;
    private final TimeProvider timeProvider;
    private volatile PinExpiredTimeout timeout;
    private volatile long lastValidationMillis;

    public PinValidationServiceImpl(Context context, TimeProvider timeProvider) {
        this.context = context.getApplicationContext();
        this.timeProvider = timeProvider;
        refresh();
    }

    /**
     * The stored timeout, or defaultTimeout when none (or an unknown one) is stored.
     */
    public static PinExpiredTimeout getPinTimeout(Context context, PinExpiredTimeout defaultTimeout) {
        String stored = new AccountManagerPinStorage(context).getPinTimeout();
        if (stored != null) {
            for (PinExpiredTimeout timeout : PinExpiredTimeout.values()) {
                if (timeout.name().equals(stored)) {
                    return timeout;
                }
            }
        }
        return defaultTimeout;
    }

    /**
     * The PIN was just entered or its settings changed: the timeout is read again and counts from
     * now.
     */
    @Override
    public void refresh() {
        timeout = getPinTimeout(context, PinExpiredTimeout.MIN1);
        lastValidationMillis = timeProvider.getCurrentTimeMillis();
    }

    /**
     * Whether the app must ask for the PIN now: a PIN is set and its timeout has passed.
     */
    public boolean isPinExpired() {
        return new AccountManagerPinStorage(context).isPinEnabled()
                && timeProvider.getCurrentTimeMillis() - lastValidationMillis >= timeout.getMillis();
    }

    @Override
    public void onForeground(Activity activity) {
        if (isPinExpired()) {
            activity.startActivity(new Intent(activity, PinValidateActivity.class));
        }
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
