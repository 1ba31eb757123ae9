package ru.pelraro.utils.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's activity lifecycle handler: besides the stack, the app's visibility and the
 * resumed activities it runs actions against the top activity and tells listeners of each
 * activity that comes to the front.
 */
public class ActivityLifecycleHandler extends StackedActivityLifecycleHandler {

    /** Something done with the top activity; current is null when the app has no activity. */
    public interface ActivityAction<T> {
        T perform(@Nullable WeakReference<Activity> current);
    }

    /** Told of each activity when it is resumed. */
    public interface ActivityListener {
        void onActivity(@NonNull Activity activity);
    }

    private final CopyOnWriteArrayList<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();

    public <T> T runOnTopActivity(ActivityAction<T> action) {
        return action.perform(getTopActivity());
    }

    public void addActivityListener(ActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public synchronized void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        for (ActivityListener listener : activityListeners) {
            listener.onActivity(activity);
        }
    }
}
