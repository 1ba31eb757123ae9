/*
 * Decides whether work runs now or waits for CommonDataManager to initialize. When the delegate is
 * disabled or the manager is already initialized, doWork runs and its result is returned.
 * Otherwise an observer is registered that later calls onReady, and onDeferred supplies the
 * immediate result.
 */
package ru.pelraro.util.background;

import android.content.Context;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SafeInitWorkDelegate {
    private final boolean enabled;

    public SafeInitWorkDelegate(boolean safeInit) {
        this.enabled = safeInit;
    }

    public <R> R execute(Context context, final WorkHandler<R> handler) {
        if (!enabled) {
            return handler.doWork();
        }

        CommonDataManager manager = CommonDataManager.getInstance(context);
        if (manager.isInitialized()) {
            return handler.doWork();
        }

        manager.addSuccessObserver(new SuccessObserver<Object>() {
            @Override
            public void onDone(Object manager) {
                handler.onReady();
            }
        });

        return handler.onDeferred();
    }

    public interface WorkHandler<R> {
        void onReady();

        R doWork();

        R onDeferred();
    }
}
