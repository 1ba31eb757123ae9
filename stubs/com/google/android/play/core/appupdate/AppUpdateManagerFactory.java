// Stand-in for play-core 1.x in-app updates (com.google.android.play:core 1.x, not served by any
// registry). Play's update service is a store service that is not here: every request for update
// info answers that no update is available and nothing is being installed, so no update flow can
// start, no download happens and an install state listener is never called.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new NoStoreAppUpdateManager(context.getPackageName());
    }

    private static final class NoStoreAppUpdateManager implements AppUpdateManager {
        private final String packageName;
        private final Set<InstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();

        NoStoreAppUpdateManager(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Task<AppUpdateInfo> L() {
            return Task.forResult(new AppUpdateInfo(packageName, 0,
                    UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN));
        }

        @Override
        public Task<Void> N() {
            return Task.forFailure(new IllegalStateException("No update has been downloaded"));
        }

        @Override
        public void O(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void P(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
            // No update type is allowed while no update is available.
            return false;
        }
    }
}
