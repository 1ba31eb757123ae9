/*
 * Runs a CountDownTimer with one-second ticks and writes the counter text plus the time left as
 * m:ss on each tick. The status goes from IDLE to RUNNING on start, to COMPLETE when the timer
 * finishes, and back to IDLE if stopped while running. Only finishing calls the listener.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A label that counts down seconds: it shows its counter text followed by the time left, and
 * tells its listener when the time is up.
 */
public class CounterTextView extends AppCompatTextView {

    private static final long SECOND_MILLIS = 1000;

    @Nullable
    private CounterCompleteListener completeListener;
    @Nullable
    private CountDownTimer timer;
    private String counterText = "";
    private Status status = Status.IDLE;

    public CounterTextView(Context context) {
        super(context);
    }

    public CounterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompleteListener(@Nullable CounterCompleteListener listener) {
        completeListener = listener;
    }

    public void setCounterText(String text) {
        counterText = text;
    }

    public void setWaitText(@StringRes int textResId) {
        setCounterText(getContext().getString(textResId));
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Starts counting down from the given number of seconds; a countdown already running is
     * dropped.
     */
    public void startCounter(int seconds) {
        // Cancels any earlier timer first, so two timers never write the text at once.
        stop();
        status = Status.RUNNING;
        // The full time shows at once, before the timer's first tick.
        showSecondsLeft(seconds);
        // The product is a long because the constant is a long, so large counts do not overflow
        // int.
        timer = new CountDownTimer(seconds * SECOND_MILLIS, SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up to whole seconds, because tick times fall slightly short; e.g. 59,990
                // ms left gives (59990 + 999) / 1000 = 60, shown as 1:00 rather than 0:59.
                showSecondsLeft((int) ((millisUntilFinished + SECOND_MILLIS - 1) / SECOND_MILLIS));
            }

            @Override
            public void onFinish() {
                // Timer and status are settled before the listener runs, so a listener that starts
                // a new countdown keeps its timer and its RUNNING status.
                timer = null;
                status = Status.COMPLETE;
                showSecondsLeft(0);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }.start();
    }

    /**
     * Stops the countdown without telling the listener.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A finished countdown keeps COMPLETE; only a running one falls back to IDLE.
        if (status == Status.RUNNING) {
            status = Status.IDLE;
        }
    }

    private void showSecondsLeft(int seconds) {
        // Locale.US keeps the digits ASCII; e.g. 75 seconds shows the counter text, a space, then
        // 1:15.
        setText(counterText + " " + String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    public interface CounterCompleteListener {
        void onComplete();
    }

    public enum Status {
        IDLE,
        RUNNING,
        COMPLETE
    }
}
