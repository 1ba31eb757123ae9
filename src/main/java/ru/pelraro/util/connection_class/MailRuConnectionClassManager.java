/*
 * Base for connection-quality managers: it holds the current ConnectionQuality and delivers
 * changes to listeners on the main thread. Subclasses push new values through updateQuality, which
 * notifies only when the value differs from the previous one. Subclasses read network state
 * through the provider, which the nested receiver also queries on each broadcast. reset sets
 * UNKNOWN without notifying anyone.
 */
package ru.pelraro.util.connection_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public abstract class MailRuConnectionClassManager implements ConnectionClassManager {

    private final Context context;
    private AtomicReference<ConnectionQuality> quality;
    private final Handler handler;
    /**
     * Iteration during a notification sees a snapshot of the set, and adding the same listener
     * twice has no effect.
     */
    private final Set<ConnectionClassChangeListener> listeners;
    private final NetworkInfoProvider networkInfoProvider;

    protected MailRuConnectionClassManager(@NonNull Context mContext, @NonNull NetworkInfoProvider provider) {
        context = mContext;
        networkInfoProvider = provider;
        // Bound to the main looper, so posted notifications run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        final ConnectionQuality unknown = ConnectionQuality.UNKNOWN;
        quality = new AtomicReference<>(unknown);
        listeners = new CopyOnWriteArraySet<>();
    }

    private void notifyListeners(ConnectionQuality quality) {
        for (ConnectionClassChangeListener l : listeners) {
            notifyListener(l, quality);
        }
    }

    @NonNull
    @Override
    public ConnectionQuality getQuality() {
        return quality.get();
    }

    @Override
    public void removeListener(ConnectionClassChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(ConnectionClassChangeListener listener) {
        // A newly added listener gets the current quality at once; re-adding one that is already
        // present triggers nothing.
        if (listeners.add(listener)) {
            notifyListener(listener, getQuality());
        }
    }

    protected Context getContext() {
        return context;
    }

    @Nullable
    protected NetworkInfo getNetworkInfo() {
        return networkInfoProvider.get();
    }

    /* package */ NetworkInfoProvider getNetworkInfoProvider() {
        return networkInfoProvider;
    }

    protected void notifyListener(final ConnectionClassChangeListener l, final ConnectionQuality quality) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                l.onQualityChanged(quality);
            }
        };
        // On the main thread the listener is called directly; from other threads the call is
        // posted and carries the quality passed in, even if the value has changed by the time the
        // post runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runner.run();
        } else {
            handler.post(runner);
        }
    }

    protected void updateQuality(ConnectionQuality newQuality) {
        final ConnectionQuality prevQuality = getQuality();
        quality.set(newQuality);
        // Setting the same quality again stays silent.
        if (prevQuality != newQuality) {
            notifyListeners(newQuality);
        }
    }

    @Override
    public void reset() {
        quality.set(ConnectionQuality.UNKNOWN);
    }

    public interface NetworkStateChangeListener {
        void onNetworkStateChanged(@Nullable NetworkInfo networkInfo);
    }

    public class NetworkStateChangeReceiver extends BroadcastReceiver {

        private final NetworkStateChangeListener listener;

        public NetworkStateChangeReceiver(NetworkStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is ignored; the state comes from the provider and may be null, which
            // HttpConnectionClassManager treats as offline.
            final NetworkInfo info = getNetworkInfo();
            listener.onNetworkStateChanged(info);
        }
    }
}
