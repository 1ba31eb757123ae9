/*
 * Measures how long each connection-quality source stays at each quality level and adds those
 * seconds to a local database. An "init" intent registers one ConnectionChangeListener per source,
 * on the composite manager and on its Facebook, HTTP and hardware sub-managers. Each quality
 * change then records the time spent at the previous quality. A "com.my.mail.send_stats" intent
 * flushes every listener and asks the background handler to send the totals. All database work
 * runs on a lowest-priority HandlerThread, in the order the messages are posted.
 */
package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Сервис для аналитики сопротивления сети
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkAnalyticsService")
public class NetworkAnalyticsService extends Service {
    private static final Log log = Log.getLog(NetworkAnalyticsService.class);
    /**
     * Bound to the HandlerThread's looper in onCreate and served by HandlerCallback, so database
     * writes stay off the main thread.
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread ht = new HandlerThread("network_analytics", Process.THREAD_PRIORITY_LOWEST);
        ht.start();
        this.handler = new Handler(ht.getLooper(), new HandlerCallback(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        log.d("onDestroy");
        // Quitting the looper ends the HandlerThread, and any messages still queued are discarded.
        handler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("on start cmd " + intent);
        // START_STICKY can restart the service with a null intent, so null is checked; such a
        // start does nothing.
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "init")) {
                initListeners();
            } else if (TextUtils.equals(intent.getAction(), "com.my.mail.send_stats")) {
                sendStats();
            }
        }
        return START_STICKY;
    }

    private void flushAll() {
        for (ConnectionChangeListener listener : listeners.values()) {
            listener.flushQuality(SystemClock.elapsedRealtime());
        }
    }

    private void initListeners() {
        //добавление слушателей соединения

        Locator locator = Locator.from(getApplicationContext());
        CompositeConnectionClassManager classManager = (CompositeConnectionClassManager) locator.locate(ConnectionClassManager.class);
        classManager.addListener(listeners.get(ConnectionListener.COMPOSITE));
        classManager.getFbManager().addListener(listeners.get(ConnectionListener.FACEBOOK));
        classManager.getHttpManager().addListener(listeners.get(ConnectionListener.HTTP));
        classManager.getHardwareManager().addListener(listeners.get(ConnectionListener.HARDWARE));
    }

    /**
     * Flushing first puts the A_UPDATE messages ahead of A_SEND_STAT on the same queue, so the
     * send includes time up to this moment.
     */
    private void sendStats() {
        flushAll();
        handler.obtainMessage(HandlerCallback.A_SEND_STAT).sendToTarget();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tracks one source: its current quality, and the elapsed-realtime milliseconds from which
     * time not yet recorded is counted.
     */
    private class ConnectionChangeListener implements ConnectionClassManager.ConnectionClassChangeListener {
        private String managerName;
        private ConnectionQuality quality = ConnectionQuality.UNKNOWN;
        private long lastChangeTime;


        ConnectionChangeListener(String managerName) {
            this.managerName = managerName;
        }

        /**
         * UNKNOWN is never recorded. lastChangeTime advances by the recorded whole seconds, so a
         * later flush counts only the time after this one.
         */
        private void flushQuality(long currentTime) {
            if (quality != ConnectionQuality.UNKNOWN) {
                // For example, quality GOOD set at 10000 ms and flushed at 12500 ms records 2
                // seconds. lastChangeTime then moves to 12000, leaving 500 ms for the next flush.
                long deltaTime = currentTime - lastChangeTime;

                final long deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(deltaTime);
                // The lowercased quality name is used as the column to update, and it matches the
                // poor, moderate, good and excellent columns of the stats table.
                handler.obtainMessage(HandlerCallback.A_UPDATE, new QualityStat(managerName, quality.name().toLowerCase(), deltaSeconds)).sendToTarget();
                lastChangeTime += TimeUnit.SECONDS.toMillis(deltaSeconds);
            }
        }

        @Override
        public void onQualityChanged(ConnectionQuality quality) {
            log.i("new connection quality " + quality + " from " + managerName);
            long currentTime = SystemClock.elapsedRealtime();

            flushQuality(currentTime);
            //накинем дельты
            this.quality = quality;
            // A change resets the base to now, which drops any sub-second remainder left by the
            // flush just above.
            lastChangeTime = currentTime;
        }
    }

    /**
     * Message payload carried from a listener to the handler thread; its fields are final.
     */
    private static class QualityStat {
        final String manager;
        final String quality;
        final long duration;

        private QualityStat(String manager, String quality, long duration) {
            this.manager = manager;
            this.quality = quality;
            this.duration = duration;
        }
    }

    /**
     * Runs on the HandlerThread and owns the only NetworkAnalyticsSqliteHelper, so the message
     * queue serialises every database access.
     */
    private static class HandlerCallback implements Handler.Callback {
        private static final int A_UPDATE = 0;
        private static final int A_SEND_STAT = 1;

        private NetworkAnalyticsSqliteHelper helper;

        public HandlerCallback(Context context) {
            helper = new NetworkAnalyticsSqliteHelper(context);
        }

        private void sendSamplings() {
            helper.sendSamplings();
        }

        private void saveQualityStat(Message msg) {
            QualityStat stat = (QualityStat) msg.obj;

            helper.updateStat(stat.quality, stat.manager, stat.duration);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case A_UPDATE:
                    saveQualityStat(msg);
                    break;
                case A_SEND_STAT:
                    sendSamplings();
                    break;
                default:
                    // Any other message code is treated as a programming error.
                    throw new IllegalStateException();
            }
            return true;
        }
    }

    private enum ConnectionListener {
        FACEBOOK,
        COMPOSITE,
        HARDWARE,
        HTTP
    }

    /**
     * Built once per service instance with a fixed name per source. These names become the manager
     * keys in the stats table.
     */
    private final EnumMap<ConnectionListener, ConnectionChangeListener> listeners = new EnumMap<ConnectionListener, ConnectionChangeListener>(ConnectionListener.class) {
        {
            put(ConnectionListener.FACEBOOK, new ConnectionChangeListener("facebook_sample"));
            put(ConnectionListener.COMPOSITE, new ConnectionChangeListener("composite_sample"));
            put(ConnectionListener.HARDWARE, new ConnectionChangeListener("hardware_sample"));
            put(ConnectionListener.HTTP, new ConnectionChangeListener("http_sample"));
        }

    };

}
