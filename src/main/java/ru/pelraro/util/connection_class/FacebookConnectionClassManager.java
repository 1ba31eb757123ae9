/*
 * Feeds the facebook library's bandwidth estimate into the inherited quality state. start first
 * publishes the current value through ConnectionClassManagerWrapper, so an override set there
 * applies. It then registers for library state changes and app visibility, and stop removes both
 * registrations. Coming back to the foreground calls the inherited reset.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class FacebookConnectionClassManager extends MailRuConnectionClassManager
        implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener stateListener =
            new com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener() {
        @Override
        public void onBandwidthStateChange(final ConnectionQuality bandwidthState) {
            // Values pushed by the library callback go straight to updateQuality and bypass the
            // wrapper override that refreshQuality honours.
            updateQuality(bandwidthState);
        }
    };

    public FacebookConnectionClassManager(Context mContext, NetworkInfoProvider networkInfoProvider) {
        super(mContext, networkInfoProvider);
    }

    private void refreshQuality() {
        updateQuality(ConnectionClassManagerWrapper.getQuality());
    }

    @Override
    public void stop() {
        ConnectionClassManagerWrapper.removeStateChangeListener(stateListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeAppVisibilityListener(this);
    }

    @Override
    public void start() {
        refreshQuality();
        // The registration below casts the application context to MailApplication, so a different
        // Application class would make start throw ClassCastException.
        ConnectionClassManagerWrapper.addStateChangeListener(stateListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addAppVisibilityListener(this);
    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {
        // Only the foreground transition has an effect; going to the background changes nothing.
        reset();
    }
}
