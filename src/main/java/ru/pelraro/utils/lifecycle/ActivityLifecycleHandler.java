package ru.pelraro.utils.lifecycle;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * The application's activity lifecycle handler: besides the stack, the app's visibility and the
 * resumed activities it runs actions against the top activity.
 */
public class ActivityLifecycleHandler extends StackedActivityLifecycleHandler {

    /** Something done with the top activity; current is null when the app has no activity. */
    public interface ActivityAction<T> {
        T perform(@Nullable WeakReference<Activity> current);
    }

    public <T> T runOnTopActivity(ActivityAction<T> action) {
        return action.perform(getTopActivity());
    }
}
