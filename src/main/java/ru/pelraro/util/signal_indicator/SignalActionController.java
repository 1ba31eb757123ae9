/*
 * Picks one Callable by the current network quality and runs it. The Builder turns a few
 * bound-to-action settings into a full map covering every quality in QUALITIES plus UNKNOWN. It
 * fills each gap from the nearest set bound below or above, depending on the walk direction.
 * execute reads the quality from the wrapper or from a located ConnectionClassManager and calls
 * the matching action. A built controller's map is fixed; the builder's direction follows
 * whichever setter was called last.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;
import ru.pelraro.util.connection_class.ConnectionType;
import ru.pelraro.utils.Locator;

public class SignalActionController<T> {
    /**
     * The order runs from worst to best, and the builder walks it forward or backward to spread
     * actions across qualities.
     */
    public static final List<ConnectionQuality> QUALITIES = new ArrayList<>();
    private Map<ConnectionQuality, Callable<T>> qualityActions;
    private Context context;
    public ConnectionType connectionType;

    static {
        QUALITIES.add(ConnectionQuality.POOR);
        QUALITIES.add(ConnectionQuality.MODERATE);
        QUALITIES.add(ConnectionQuality.GOOD);
        QUALITIES.add(ConnectionQuality.EXCELLENT);
    }

    private SignalActionController(Context context, Map<ConnectionQuality, Callable<T>> qualityActions, ConnectionType connectionType) {
        this.context = context;
        this.qualityActions = qualityActions;
        this.connectionType = connectionType;;
    }

    private ConnectionQuality queryManagerQuality() {
        return Locator.from(context).locate(ConnectionClassManager.class).getQuality();
    }

    private ConnectionQuality queryWrapperQuality() {
        return ConnectionClassManagerWrapper.getQuality();
    }

    public T execute() {
        ConnectionQuality connectionQuality;
        // Only the connection type with ordinal 1 is measured through the wrapper
        switch (connectionType.ordinal()) {
            case 1:
                connectionQuality = queryWrapperQuality();
                break;
            default:
                connectionQuality = queryManagerQuality();
                break;
        }
        try {
            // Any exception thrown by the action, checked or not, is rethrown wrapped in
            // IllegalStateException.
            return qualityActions.get(connectionQuality).call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }



    public static class Builder<T> {
        private Map<ConnectionQuality, Callable<T>> actions;
        private ConnectionType connectionType;
        private boolean ascending;
        private Callable<T> defaultAction;
        private Context context;

        public Builder(Context context) {
            this.actions = new LinkedHashMap<ConnectionQuality, Callable<T>>();
            this.connectionType = ConnectionType.COMPOSITE_CONNECTION;
            // This default returns null. It is used for UNKNOWN and for qualities reached before
            // the first set bound.
            this.defaultAction = new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return null;
                }
            };
            this.context = context;
        }

        @NonNull
        private ListIterator<ConnectionQuality> qualityIterator() {
            // Starts before the first element when ascending and after the last when descending,
            // so next or previous covers the whole list.
            return QUALITIES.listIterator(ascending ? 0 : QUALITIES.size());
        }

        @Nullable
        private ConnectionQuality nextQuality(ListIterator<ConnectionQuality> iterator) {
            return hasNextQuality(iterator) ? ascending ? iterator.next() : iterator.previous() : null;
        }

        /**
         * For example, setAction(MODERATE, a) then setAction(EXCELLENT, b) walks upward: POOR gets
         * the default, MODERATE a, GOOD a and EXCELLENT b. With setActions(c, GOOD) the walk runs
         * downward: EXCELLENT gets the default and GOOD, MODERATE and POOR get c.
         */
        private Map<ConnectionQuality, Callable<T>> buildQualityMap() {
            Map<ConnectionQuality, Callable<T>> result = new LinkedHashMap<ConnectionQuality, Callable<T>>();
            ListIterator<ConnectionQuality> iterator = qualityIterator();
            ConnectionQuality q;
            Callable<T> lastAction = null;
            while ((q = nextQuality(iterator)) != null) {
                Callable<T> action = actions.get(q);
                if (action == null) {
                    action = lastAction != null ? lastAction : defaultAction;
                } else {
                    lastAction = action;
                }
                result.put(q, action);
            }
            // UNKNOWN is not in QUALITIES, so an action set for it is never read and the default
            // always applies.
            result.put(ConnectionQuality.UNKNOWN, defaultAction);
            return result;
        }

        private boolean hasNextQuality(ListIterator<ConnectionQuality> iterator) {
            return ascending ? iterator.hasNext() : iterator.hasPrevious();
        }

        public final SignalActionController<T> build() {
            Map<ConnectionQuality, Callable<T>> qualityMap = buildQualityMap();
            return new SignalActionController<T>(context, qualityMap, connectionType);
        }

        public Builder<T> setAction(ConnectionQuality lowerBound, Callable<T> action) {
            actions.put(lowerBound, action);
            // The direction applies to the whole map, so mixing this with setActions walks every
            // stored bound in the direction of whichever setter was called last.
            ascending = true;
            return this;
        }

        public Builder<T> setActions(Callable<T> action, ConnectionQuality... upperBound) {
            for (ConnectionQuality q : upperBound) {
                actions.put(q, action);
            }
            ascending = false;
            return this;
        }

        public Builder<T> setConnectionType(ConnectionType connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public Builder<T> setDefaultAction(Callable<T> action) {
            this.defaultAction = action;
            return this;
        }
    }


}
