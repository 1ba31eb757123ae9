/*
 * Estimates connection quality by timing small HTTPS POST exchanges and passes the result to the
 * base class's updateQuality. start runs one test at once. Later tests run when a connectivity
 * broadcast reports a new mobile subtype or a switch to Wi-Fi, or when the app returns to the
 * foreground; stop removes the registrations made in start. Each test is an HttpSamplingCommand
 * run through the RequestArbiter. It takes several samples on the executor named NETWORK and folds
 * their speeds into one moving average that every command from this manager shares. It maps that
 * average to a ConnectionQuality, which is delivered back on the main thread.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.ContextUtil;

public class HttpConnectionClassManager extends MailRuConnectionClassManager implements OnCommandCompleted, StackedActivityLifecycleHandler.AppVisibilityListener {
    /**
     * -1 means no connection; otherwise it holds ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, and
     * it only decides whether a Wi-Fi broadcast is a change worth a new test.
     */
    private int networkType = -1;
    /**
     * Mobile subtype that last triggered a test; it is -1 while on Wi-Fi or offline, so a later
     * mobile broadcast is treated as a change.
     */
    private int lastSubtype = -1;
    /**
     * One average for the manager's lifetime, handed to every command so readings carry over
     * between tests; only a failed run resets it, reset() does not.
     */
    private final ExponentialMovingAverage movingAverage = new ExponentialMovingAverage();
    private final BroadcastReceiver networkStateReceiver;

    public HttpConnectionClassManager(@NonNull Context mContext, @NonNull NetworkInfoProvider provider) {
        super(mContext, provider);
        networkType = detectNetworkType();
        networkStateReceiver = new NetworkStateChangeReceiver(new NetworkStateListener());
    }

    /**
     * Any connected type other than Wi-Fi is recorded as TYPE_MOBILE, for example an Ethernet
     * link; a missing service, or a network that is neither connected nor connecting, gives -1.
     */
    private int detectNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            return -1;
        } else {
            return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        }
    }

    private void measureSpeed() {
        runSpeedTest();
    }

    private void runSpeedTest() {
        // Thresholds are read from the configuration on every run, so a changed configuration
        // applies from the next test.
        BandwidthConstants constants = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getBandwidthConstants();
        // The string resource serves as the host name for both the socket and the Host header.
        HttpSamplingCommand.Params params = new HttpSamplingCommand.Params(getContext().getString(R.string.speed_test_url), movingAverage, constants);
        HttpSamplingCommand command = new HttpSamplingCommand(params);
        command
                .execute(Locator.locate(getContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<ConnectionQuality>() {
                    @Override
                    public void onComplete() {
                        HttpConnectionClassManager.this.onCommandCompleted(command);
                    }
                });
    }

    @Override
    public void onCommandCompleted(Command command) {
        // A cancelled command's result is dropped, leaving the current quality as it was.
        if (!command.isCancelled()) {
            updateQuality((ConnectionQuality) command.getResult());
        }
    }

    @Override
    public void stop() {
        // Nothing here cancels a test that is already running, so its result can still arrive
        // after stop.
        ContextUtil.from(getContext()).unregisterReceiver(networkStateReceiver).execute();
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeAppVisibilityListener(this);
    }

    @Override
    public void start() {
        // The first test starts before the receiver is registered, so the initial quality does not
        // wait for a connectivity broadcast.
        measureSpeed();
        ContextUtil.from(getContext()).registerReceiver(networkStateReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)).execute();
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addAppVisibilityListener(this);
    }

    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
        // Returning to the foreground discards the last quality and measures again; onBackground
        // does nothing.
        reset();
    }

    @Override
    public void reset() {
        // super.reset sets UNKNOWN without notifying listeners, so they hear of a change only if
        // the new test's result differs from UNKNOWN.
        super.reset();
        runSpeedTest();
    }

    /**
     * Decides from each connectivity broadcast whether to run a new test: broadcasts that keep the
     * same mobile subtype or stay on Wi-Fi run none, and types other than mobile and Wi-Fi are
     * ignored.
     */
    private class NetworkStateListener implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(NetworkInfo networkInfo) {
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = ConnectivityManager.TYPE_MOBILE;
                    // For example, a move from one mobile subtype to another triggers a test,
                    // while a repeated broadcast with the same subtype does not.
                    if (networkInfo.getSubtype() != lastSubtype) {
                        lastSubtype = networkInfo.getSubtype();
                        runSpeedTest();
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkType != networkInfo.getType()) {
                    // Clearing the subtype makes the next mobile broadcast count as a change.
                    lastSubtype = -1;
                    networkType = networkInfo.getType();
                    runSpeedTest();
                }
            } else {
                // With no network, both values are cleared so that whatever network comes back
                // triggers a test, and UNKNOWN is reported at once.
                networkType = -1;
                lastSubtype = -1;
                updateQuality(ConnectionQuality.UNKNOWN);
            }
        }
    }


    /**
     * Integer speed average in kbps; every method locks on the instance, so samples added by a
     * command and reads from elsewhere do not interleave.
     */
    private static class ExponentialMovingAverage {

        private int average;
        private int sampleCount;

        public void addSample(int sample) {
            synchronized (this) {
                // The first five samples give a plain integer running mean, e.g. average 100 over
                // 2 samples plus a sample of 130 gives (200 + 130) / 3 = 110; later samples move
                // it by 5 percent, e.g. 200 and 400 give 190 + 20 = 210.
                if (sampleCount == 0) {
                    average = sample;
                } else if (sampleCount < 5) {
                    average = (average * sampleCount + sample) / (sampleCount + 1);
                } else {
                    average = (int) (0.95 * average + 0.05 * sample);
                }

                sampleCount = sampleCount + 1;
            }
        }

        public int getAverage() {
            synchronized (this) {
                return average;
            }
        }

        public void reset() {
            synchronized (this) {
                // toQuality maps -1 to UNKNOWN until a new sample arrives, and it does the same
                // with the initial 0.
                average = -1;
                sampleCount = 0;
            }
        }
    }

    /**
     * Time and byte count of one sample, or of a sum of samples; a negative time marks a failed
     * sample.
     */
    private static class HttpStatResponse {
        private final long timeNanos;
        private final long sizeBytes;

        private HttpStatResponse(long timeNanos, long sizeBytes) {
            this.timeNanos = timeNanos;
            this.sizeBytes = sizeBytes;
        }

        public int getSpeedKbps() {
            // Kilobits per second counting 1024 bits per kilobit, truncated: 2800 bytes in
            // 100,000,000 ns is 22400 / 1024 = 21.875 kbit over 0.1 s, so 218.
            return (int) (sizeBytes * 8L / 1024.0 / (timeNanos / 1E09));
        }

        public long getSize() {
            return sizeBytes;
        }

        public long getTime() {
            return timeNanos;
        }

        @Override
        public String toString() {
            return "HttpStatResponse{" +
                    "time=" + timeNanos +
                    ", size=" + sizeBytes +
                    '}';
        }
    }


    @LogConfig(logLevel = Level.D, logTag = "NtpSamplingCommand")
    private static class HttpSamplingCommand extends Command<HttpSamplingCommand.Params, ConnectionQuality> {

        private static final Log LOG = Log.getLog(HttpSamplingCommand.class);
        /**
         * One generator shared by all commands fills each request body.
         */
        private static Random random = new Random();

        public HttpSamplingCommand(Params params) {
            super(params);
        }

        /**
         * Sums the sizes and times of all samples into one HttpStatResponse and returns its speed;
         * computeQuality uses this only to tell whether the run is usable, not as the reported
         * value.
         */
        private int computeAverage(List<HttpStatResponse> responses) {
            long sumTime = -1;
            long sumSize = -1;
            for (HttpStatResponse response : responses) {
                if (response.getTime() < 0) {
                    return 0;
                }
                sumSize += response.getSize();
                sumTime += response.getTime();
            }

            // A failed sample carries Long.MIN_VALUE time and -1 size, so one failure makes the
            // combined speed zero, which resets the moving average.
            return new HttpStatResponse(sumTime, sumSize).getSpeedKbps();
        }

        private ConnectionQuality toQuality(int speedKbps) {
            // Anything under 10 kbps, including the -1 of a reset average, counts as UNKNOWN;
            // other values are compared with the configured limits, each limit inclusive.
            if (speedKbps < 10) {
                return ConnectionQuality.UNKNOWN;
            }

            if (speedKbps <= getParams().getConstants().getPoor()) {
                return ConnectionQuality.POOR;
            } else if (speedKbps <= getParams().getConstants().getModerate()) {
                return ConnectionQuality.MODERATE;
            } else if (speedKbps <= getParams().getConstants().getGood()) {
                return ConnectionQuality.GOOD;
            } else {
                return ConnectionQuality.EXCELLENT;
            }
        }

        private ConnectionQuality computeQuality(List<HttpStatResponse> responses) {
            // A null or empty list, as when the thread was interrupted before the first sample,
            // gives UNKNOWN without touching the average.
            if (responses == null || responses.isEmpty()) {
                return ConnectionQuality.UNKNOWN;
            }
            final int averageKbps = computeAverage(responses);
            // A zero or negative combined speed wipes the history, so the result is UNKNOWN;
            // otherwise each sample's own speed, not the combined one, is added in order.
            if (averageKbps <= 0) {
                getParams().getMovingAverage().reset();
            } else {
                for (HttpStatResponse r : responses) {
                    getParams().getMovingAverage().addSample(r.getSpeedKbps());
                }
            }
            return toQuality(getParams().getMovingAverage().getAverage());
        }

        /**
         * Restoring the interrupt flag lets the loop condition in onExecute stop before the next
         * sample.
         */
        private void delay(int delay) {
            try {
                TimeUnit.MILLISECONDS.sleep(delay);
            } catch (InterruptedException e) {
                LOG.d("Delay interrupted", e);
                Thread.currentThread().interrupt();
            }
        }

        // Sends 1400 random bytes as a POST body and times the first read of the reply.
        private HttpStatResponse sample() {
            Socket socket = null;
            BufferedOutputStream out = null;
            InputStream in = null;
            try {
                // The same buffer is sent as the body and then reused to receive the reply, so at
                // most 1400 bytes are read.
                byte[] data = new byte[1400];

                random.nextBytes(data);

                InetAddress serverAddr = InetAddress.getByName(getParams().getHost());
                socket = SSLSocketFactory.getDefault().createSocket(serverAddr.getHostName(), 443);
                // A read that waits longer than one second throws, and the sample counts as
                // failed.
                socket.setSoTimeout(1000);
                out = new BufferedOutputStream(socket.getOutputStream());


                out.write("POST /static.promo/speed-test.bin HTTP/1.1\r\n".getBytes("UTF-8"));
                out.write(("Host: " + getParams().getHost() + "\r\n").getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
                out.write(data);
                out.flush();

                // Timing starts after the request is flushed and ends at the first read, so it
                // covers the wait for the server's first reply bytes, not the whole response.
                long startTime = System.nanoTime();
                in = socket.getInputStream();

                final int count = in.read(data);
                final long endTime = System.nanoTime();
                // Keeping the time at 1 ns or more means a successful sample never looks failed
                // and its speed stays finite.
                final long diff = Math.max(endTime - startTime, 1);

                // Size counts the 1400 bytes sent plus those read; a read at end of stream returns
                // -1, giving 1399.
                return new HttpStatResponse(diff, 1400 + count);
            } catch (IOException e) {
                LOG.d("Exception while sampling", e);
                return new HttpStatResponse(Long.MIN_VALUE, -1);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {

                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {

                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
            }
        }

        @Override
        @NonNull
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // Sampling blocks on sockets and sleeps, so it runs on the executor registered under
            // NETWORK.
            return selector.getExecutor("NETWORK");
        }

        @Override
        protected ConnectionQuality onExecute(ExecutorSelector selector) {

            List<HttpStatResponse> responses = new ArrayList<>();
            // Takes sampleCount samples with a delayMs pause after each (5 and 1000 ms by
            // default), so a full run lasts at least five seconds; an interrupt ends the run early
            // with the samples taken so far.
            for (int i = 0; i < getParams().getSampleCount() && !Thread.currentThread().isInterrupted(); ++i) {
                responses.add(sample());
                delay(getParams().getDelayMs());
            }
            return computeQuality(responses);
        }

        public static class Params {

            private final String host;
            private final ExponentialMovingAverage movingAverage;
            private final BandwidthConstants constants;

            public Params(String host, ExponentialMovingAverage movingAverage, BandwidthConstants constants) {
                this.host = host;
                this.movingAverage = movingAverage;
                this.constants = constants;
            }

            /**
             * Fixed defaults; nothing here changes them.
             */
            private int sampleCount = 5;
            private int delayMs = 1000;

            public BandwidthConstants getConstants() {
                return constants;
            }

            public int getSampleCount() {
                return sampleCount;
            }

            public int getDelayMs() {
                return delayMs;
            }

            public String getHost() {
                return host;
            }

            public ExponentialMovingAverage getMovingAverage() {
                return movingAverage;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                Params params = (Params) o;

                // Equality and hash use only host, sampleCount and delayMs, so two Params that
                // differ only in moving average or constants compare equal.
                if (sampleCount != params.sampleCount) return false;
                if (delayMs != params.delayMs) return false;
                return !(host != null ? !host.equals(params.host) : params.host != null);

            }

            @Override
            public int hashCode() {
                int result = host != null ? host.hashCode() : 0;
                result = 31 * result + sampleCount;
                result = 31 * result + delayMs;
                return result;
            }
        }
    }
}
