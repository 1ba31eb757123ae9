package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.os.Looper
import java.util.TreeMap

/**
 * The main thread did not answer for [duration] ms. The error carries the main thread's stack;
 * [threadStackTraces] holds every live thread's stack at that moment, the main thread first.
 */
class ANRError private constructor(
    val duration: Long,
    val threadStackTraces: Map<Thread, Array<StackTraceElement>>
) : Error("Application Not Responding for at least $duration ms") {

    companion object {

        /**
         * Orders threads with [mainThread] first, the others by name (then id, so threads sharing a
         * name are all kept).
         */
        fun compareThreads(mainThread: Thread, a: Thread, b: Thread): Int = when {
            a === b -> 0
            a === mainThread -> -1
            b === mainThread -> 1
            else -> a.name.compareTo(b.name).takeIf { it != 0 } ?: a.id.compareTo(b.id)
        }

        @Suppress("UNCHECKED_CAST")
        fun create(duration: Long): ANRError {
            val mainThread = Looper.getMainLooper().thread
            val traces = TreeMap<Thread, Array<StackTraceElement>>(ThreadComparator(mainThread) as Comparator<Thread>)
            traces.putAll(Thread.getAllStackTraces())
            traces[mainThread] = mainThread.stackTrace
            return ANRError(duration, traces).apply { stackTrace = mainThread.stackTrace }
        }
    }
}
