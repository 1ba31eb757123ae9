package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the application's live activities as a stack, the last created on top, and tells the
 * visibility listeners when the app comes to the foreground (its first activity started) and goes
 * to the background (its last started activity stopped). Registered with the application as its
 * activity lifecycle callbacks. Also knows which activities are resumed.
 */
public class StackedActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public interface AppVisibilityListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private final List<AppVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    private final Set<Activity> resumed = Collections.newSetFromMap(new WeakHashMap<>());
    private int startedCount;

    public void addAppVisibilityListener(AppVisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    public void removeAppVisibilityListener(AppVisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    public synchronized boolean isResumed(Activity activity) {
        return resumed.contains(activity);
    }

    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /** The activity on top of the stack, or null when the app has none. */
    @Nullable
    protected synchronized WeakReference<Activity> getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (++startedCount == 1) {
            for (AppVisibilityListener listener : visibilityListeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(@NonNull Activity activity) {
        resumed.add(activity);
    }

    @Override
    public synchronized void onActivityPaused(@NonNull Activity activity) {
        resumed.remove(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (AppVisibilityListener listener : visibilityListeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // The stack keeps no state of its own to save.
    }

    @Override
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity item = stack.get(i).get();
            if (item == null || item == activity) {
                stack.remove(i);
            }
        }
    }
}
