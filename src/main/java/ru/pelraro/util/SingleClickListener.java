package ru.pelraro.util;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A click listener that takes a quick series of clicks as one: a click that comes within
 * {@link #MIN_CLICK_INTERVAL_MILLIS} of the last accepted one is dropped.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MILLIS = 600;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(@Nullable View v);
}
