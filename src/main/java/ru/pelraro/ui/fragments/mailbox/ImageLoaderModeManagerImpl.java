/*
 * Decides whether images may be loaded, based on a stored setting: NEVER and ALWAYS give a fixed
 * answer, while WIFI, the default, answers from the current connection quality. The chosen policy
 * is built once in the constructor, and the manager caches its answer in permitted. While a
 * caller's listener is registered, the manager also registers itself with the policy, so quality
 * changes arrive as onPermissionGranted or onPermissionDenied calls. Those callbacks are forwarded
 * to the caller only when the cached answer flips, so repeated signals of the same kind are
 * dropped.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager, ImageLoaderModeManager.OnPermissionChangeListener {
    private ImageLoaderModeManager.OnPermissionChangeListener permissionListener;
    private final LoadingPolicy loadingPolicy;
    private boolean permitted;

    public ImageLoaderModeManagerImpl(@NonNull SharedPreferences preferences, @NonNull Context context) {
        this.loadingPolicy = LoadingPolicyFactory.from(preferences).createPolicy(context);
        // Seeded from the policy here and resynced when a listener is set or none is registered.
        // While a listener is set, changes arrive through the onPermission callbacks.
        this.permitted = this.loadingPolicy.isPermitted();
    }

    @Override
    public void setPermissionChangeListener(@NonNull ImageLoaderModeManager.OnPermissionChangeListener listener) {
        // Resyncs before subscribing, so the first forwarded callback reflects a real change from
        // the state at registration time.
        this.permitted = this.loadingPolicy.isPermitted();
        this.permissionListener = listener;
        this.loadingPolicy.setPermissionListener(this);
    }

    @Override
    public void onPermissionDenied() {
        // Example: the cache is true and the policy reports denied, so the cache becomes false and
        // the listener hears it; a second denial while the cache is still false is swallowed.
        if (this.permitted) {
            this.permitted = false;
            ImageLoaderModeManager.OnPermissionChangeListener changeListener = this.permissionListener;
            if (changeListener != null) {
                changeListener.onPermissionDenied();
            }
        }
    }

    @Override
    public void removePermissionChangeListener(@NonNull ImageLoaderModeManager.OnPermissionChangeListener listener) {
        // Only the currently registered listener can unregister; passing any other instance leaves
        // both the listener and the policy subscription in place.
        if (this.permissionListener == listener) {
            this.permissionListener = null;
            this.loadingPolicy.setPermissionListener(null);
        }
    }

    @Override
    public void onPermissionGranted() {
        if (!this.permitted) {
            this.permitted = true;
            ImageLoaderModeManager.OnPermissionChangeListener changeListener = this.permissionListener;
            if (changeListener != null) {
                changeListener.onPermissionGranted();
            }
        }
    }

    @Override
    public boolean isLoadingPermitted() {
        // With no listener the cache receives no callbacks, so it is refreshed from the policy on
        // each call; with a listener, the cache is kept current by the callbacks.
        if (this.permissionListener == null) {
            this.permitted = this.loadingPolicy.isPermitted();
        }
        return this.permitted;
    }

    private interface LoadingPolicy {
        boolean isPermitted();

        void setPermissionListener(ImageLoaderModeManager.OnPermissionChangeListener onPermissionChangeListener);
    }

    /**
     * The constant names double as the stored values of the image setting, so renaming one changes
     * which stored strings parse.
     */
    enum LoadingPolicyFactory {
        NEVER {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(false);
            }
        },
        WIFI {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new GoodConnectionPolicy(context);
            }
        },
        ALWAYS {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(true);
            }
        };

        public static LoadingPolicyFactory from(SharedPreferences preferences) {
            // Enum.valueOf throws IllegalArgumentException when the stored string matches no
            // constant; a missing key falls back to WIFI.
            return valueOf(preferences.getString("show_images_settings_pref", WIFI.name()));
        }

        abstract LoadingPolicy createPolicy(Context context);
    }

    /**
     * Answers from connection quality: isPermitted reads it synchronously through one controller,
     * while quality changes run the other controller to notify the listener.
     */
    private static class GoodConnectionPolicy implements LoadingPolicy, ConnectionClassManager.ConnectionClassChangeListener {
        public static final ConnectionQuality GOOD_QUALITY = ConnectionQuality.GOOD;
        private ImageLoaderModeManager.OnPermissionChangeListener permissionListener;
        private final ConnectionClassManager connectionClassManager;
        private final SignalActionController<Void> grantedController;
        private final SignalActionController<Boolean> permittedController;

        public GoodConnectionPolicy(Context context) {
            connectionClassManager = Locator.from(context).locate(ConnectionClassManager.class);
            // Going by the builder calls, GOOD quality maps to a granted notice and every other
            // quality maps to a denied notice.
            grantedController = new SignalActionController.Builder<Void>(context).setAction(GOOD_QUALITY, new NotifyPermissionGrantedAction()).setDefaultAction(new NotifyPermissionDeniedAction()).build();
            permittedController = new SignalActionController.Builder<Boolean>(context).setAction(GOOD_QUALITY, new ReturnConstAction<>(Boolean.TRUE)).setDefaultAction(new ReturnConstAction<>(Boolean.FALSE)).build();
        }

        @Override
        public void onQualityChanged(ConnectionQuality newQuality) {
            // Ignores the passed quality and lets the controller choose the action itself.
            this.grantedController.execute();
        }

        @Override
        public void setPermissionListener(ImageLoaderModeManager.OnPermissionChangeListener listener) {
            this.permissionListener = listener;
            if (listener != null) {
                // Subscription follows the listener: a non-null listener subscribes to quality
                // changes and null unsubscribes, which ties the notify actions below to having a
                // listener.
                this.connectionClassManager.addListener(this);
            } else {
                this.connectionClassManager.removeListener(this);
            }
        }

        @Override
        public boolean isPermitted() {
            // Unboxes the controller's result; the two constant actions supply TRUE for GOOD
            // quality and FALSE otherwise.
            return this.permittedController.execute().booleanValue();
        }

        private class NotifyPermissionGrantedAction implements Callable<Void> {
            private NotifyPermissionGrantedAction() {
            }

            @Override
            public Void call() throws Exception {
                GoodConnectionPolicy.this.permissionListener.onPermissionGranted();
                return null;
            }
        }

        private class NotifyPermissionDeniedAction implements Callable<Void> {
            private NotifyPermissionDeniedAction() {
            }

            @Override
            public Void call() throws Exception {
                GoodConnectionPolicy.this.permissionListener.onPermissionDenied();
                return null;
            }
        }

        private static class ReturnConstAction<T> implements Callable<T> {
            private final T value;

            public ReturnConstAction(T value) {
                this.value = value;
            }

            @Override
            public T call() throws Exception {
                return this.value;
            }
        }
    }

    /**
     * Fixed answer for NEVER and ALWAYS; the listener is ignored because the answer cannot change,
     * so no callbacks arrive from this policy.
     */
    private static class StaticPolicy implements LoadingPolicy {
        private final boolean permitted;

        private StaticPolicy(boolean permitted) {
            this.permitted = permitted;
        }

        @Override
        public void setPermissionListener(ImageLoaderModeManager.OnPermissionChangeListener listener) {
        }

        @Override
        public boolean isPermitted() {
            return this.permitted;
        }
    }
}
