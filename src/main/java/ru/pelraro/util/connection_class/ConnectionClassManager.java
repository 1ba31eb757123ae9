package ru.pelraro.util.connection_class;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Estimates the quality of the current connection and tells listeners when it changes.
 */
public interface ConnectionClassManager {

    interface ConnectionClassChangeListener {
        void onQualityChanged(ConnectionQuality quality);
    }

    @NonNull
    ConnectionQuality getQuality();

    void addListener(ConnectionClassChangeListener listener);

    void removeListener(ConnectionClassChangeListener listener);

    /**
     * Forgets the estimate: the quality is UNKNOWN until measured again.
     */
    void reset();

    void start();

    void stop();

    /*
     * The names the listeners are added and removed by elsewhere.
     */

    default void registerListener(ConnectionClassChangeListener listener) {
        addListener(listener);
    }

    default void addConnectionClassChangeListener(ConnectionClassChangeListener listener) {
        addListener(listener);
    }

    default void removeConnectionClassChangeListener(ConnectionClassChangeListener listener) {
        removeListener(listener);
    }
}
