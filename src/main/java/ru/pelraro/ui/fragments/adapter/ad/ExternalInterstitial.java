/*
 * Base for interstitial ads from external providers. It holds the context, the interstitial data
 * and an optional load listener, and reports loading and closing to that listener unless
 * cancelled. Subclasses call notifyLoaded and notifyClosed, and cancel sets the flag that drops
 * later reports. AdLocationEvaluator gives the location type name for analytics.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public abstract class ExternalInterstitial implements InterstitialsBinder {
    @Nullable
    private final OnInterstitialLoadListener listener;
    @NotNull
    private final Interstitial banner;
    @NotNull
    private final Context context;
    /**
     * False until cancel or setCancelled(true) is called; setCancelled(false) clears it again.
     */
    private boolean cancelled;

    public ExternalInterstitial(@NotNull Context context, @NotNull Interstitial banner, @Nullable OnInterstitialLoadListener listener) {
        this.listener = listener;
        this.context = context;
        this.banner = banner;
    }

    @NotNull
    public Interstitial getBanner() {
        return banner;
    }

    @NotNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public OnInterstitialLoadListener getListener() {
        return listener;
    }

    @Override
    public void cancel() {
        setCancelled(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void notifyLoaded() {
        OnInterstitialLoadListener listener = getListener();
        // A null listener or a cancelled instance drops the event.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialLoaded();
        }
    }

    /**
     * The shown interstitial was closed: the listener returns to the app (its onInterstitialLoaded
     * leads there).
     */
    protected void notifyClosed() {
        OnInterstitialLoadListener listener = getListener();
        // Calls the same listener method as notifyLoaded, under the same null and cancel checks.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialLoaded();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static class AdLocationEvaluator implements LogEvaluator<Interstitial> {
        @Override
        public String evaluate(Interstitial banner) {
            AdLocation.Type type = banner.getLocation().getType();
            // A missing type is recorded as "unknown".
            return type != null ? type.name() : "unknown";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
