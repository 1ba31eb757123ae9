/*
 * Gives BackgroundService a wake lock it can acquire and release without checking whether wake
 * locks are enabled. It is a real partial wake lock when enabled and PowerManager is available,
 * and otherwise a stub that does nothing.
 */
package ru.pelraro.util.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;

public class WakeLockDelegate {
    private final boolean enabled;
    private final String tag;

    public WakeLockDelegate(boolean enabled, String tag) {
        this.enabled = enabled;
        // For a name "Sync" the tag becomes "Sync_wake_lock_tag".
        this.tag = tag + "_wake_lock_tag";
    }

    @NonNull
    public WakeLock createWakeLock(Context context) {
        if (enabled) {
            PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
            if (powerManager != null) {
                // A partial lock keeps the CPU running while the screen may turn off.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                return new RealWakeLock(wakeLock);
            }
        }
        return new StubWakeLock();
    }

    public interface WakeLock {
        void acquire();

        void release();
    }

    public static class StubWakeLock implements WakeLock {
        @Override
        public void acquire() {}

        @Override
        public void release() {}
    }

    public static class RealWakeLock implements WakeLock {
        public final PowerManager.WakeLock wakeLock;

        public RealWakeLock(PowerManager.WakeLock wakeLock) {
            this.wakeLock = wakeLock;
        }

        /**
         * Releasing a lock that is not held throws, so the isHeld check lets release and finalize
         * both call this; the monitor keeps the check and release atomic against acquire.
         */
        private void releaseIfHeld() {
            synchronized (wakeLock) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        @Override
        @SuppressLint("WakelockTimeout")
        public void acquire() {
            synchronized (wakeLock) {
                wakeLock.acquire();
            }
        }

        @Override
        protected void finalize() throws Throwable {
            releaseIfHeld();
            super.finalize();
        }

        @Override
        public void release() {
            releaseIfHeld();
        }
    }
}
