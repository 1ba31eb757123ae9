package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Watches the main thread: posts a tick to it and sleeps [timeout] ms; a tick the main thread has
 * not run by then is an ANR, reported once per blocked period to the ANR listener.
 */
class ANRWatchDog(private val timeout: Long) : Thread("|ANR-WatchDog|") {

    fun interface ANRListener {
        fun onAnr(error: ANRError)
    }

    fun interface InterruptionListener {
        fun onInterrupted(exception: InterruptedException)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val ticker = ANRWatchDogRunnable(this)

    private var anrListener: ANRListener = ANRErrorListener.INSTANCE
    private var interruptionListener: InterruptionListener = ANRWatchDogInterruptionListener.INSTANCE

    /** Time the pending tick has waited, in ms; 0 once the main thread ran it. */
    @Volatile
    private var waited = 0L

    @Volatile
    private var reported = false

    fun setANRListener(listener: ANRListener) = apply { anrListener = listener }

    fun setInterruptionListener(listener: InterruptionListener) = apply { interruptionListener = listener }

    override fun run() {
        while (!isInterrupted) {
            val needsPost = waited == 0L
            waited += timeout
            if (needsPost) {
                mainHandler.post(ticker)
            }
            try {
                sleep(timeout)
            } catch (e: InterruptedException) {
                interruptionListener.onInterrupted(e)
                return
            }
            if (waited != 0L && !reported) {
                reported = true
                anrListener.onAnr(ANRError.create(waited))
            }
        }
    }

    companion object {
        private const val TAG = "ANRWatchDog"

        /** Default ANR listener: the ANR is thrown, so it crashes the watchdog thread. */
        @JvmStatic
        fun handleAnr(error: ANRError) {
            throw error
        }

        @JvmStatic
        fun handleInterruption(exception: InterruptedException) {
            Log.w(TAG, "Interrupted: " + exception.message)
        }

        /** Run on the main thread: it answered, so the wait starts over. */
        @JvmStatic
        fun onTick(watchDog: ANRWatchDog) {
            watchDog.waited = 0L
            watchDog.reported = false
        }
    }
}
