/*
 * Shows a plate only while the ConnectionClassManager, found through the context's Locator,
 * reports exactly the quality given to the constructor. The manager is looked up on every call,
 * and events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.utils.Locator;

public class ConnectionQualityRule implements ShowRule {
    private ConnectionQuality quality;

    public ConnectionQualityRule(ConnectionQuality quality) {
        this.quality = quality;
    }

    @Override
    public boolean shouldShow(Context context) {
        return Locator.from(context).locate(ConnectionClassManager.class).getQuality() == quality;
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {

    }
}
