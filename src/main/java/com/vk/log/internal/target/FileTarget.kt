/*
 * Writes log records through a file writer as text, one output line per line of the message, each
 * prefixed with the date and time, a one-letter level and the tag. The writer is initialized with
 * the settings at construction and released by release. Every failure while writing is swallowed,
 * so logging never throws to the caller.
 */
package com.vk.log.internal.target

import com.vk.log.L
import com.vk.log.internal.writable.FileWritable
import com.vk.log.settings.FileSettings
import java.util.Calendar
import java.util.Locale

/**
 * A class applicable to logs as a file.
 */
internal open class FileTarget(settings: FileSettings, writer: FileWritable) : LogTarget() {

    private var writer: FileWritable
    private val stringBuilder = StringBuilder()
    /**
     * Each thread gets its own Calendar, so concurrent calls never share its mutable time fields.
     */
    private val calendar = object : ThreadLocal<Calendar>() {
        override fun initialValue(): Calendar = Calendar.getInstance()
    }
    private val newlineRegex = Regex("\n")

    private fun writeLog(type: L.LogType, tag: String?, msg: String?, sync: Boolean) {
        try {
            if (!writer.canWrite()) {
                return
            }

            val cal = calendar.get()!!
            cal.timeInMillis = System.currentTimeMillis()

            val millis = cal.timeInMillis % 1000
            // Splitting and then dropping trailing empty strings turns "a\nb\n" into ["a","b"]. An
            // empty message yields no lines, so nothing is written, and a null message throws
            // inside the try and is swallowed.
            val lines = newlineRegex.split(msg!!).dropLastWhile(String::isEmpty).toTypedArray()

            val logType = when (type) {
                L.LogType.d -> "D"
                L.LogType.v -> "V"
                L.LogType.i -> "I"
                L.LogType.w -> "W"
                L.LogType.e -> "E"
            }

            // The builder is shared and cleared per call, so it is only used while holding its
            // own lock.
            val timed = synchronized(stringBuilder) {
                stringBuilder.clear()
                // Calendar months start at zero, hence the plus one. Hours, minutes and seconds
                // are not zero padded, so 9:05:03 with 42 ms prints as "9:5:3:\t42".
                val formattedDate = String.format(Locale.getDefault(),
                        "%02d.%02d.%d",
                        cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.YEAR))
                stringBuilder.append(formattedDate).append(" ")
                stringBuilder.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
                stringBuilder.append(cal.get(Calendar.MINUTE)).append(":")
                stringBuilder.append(cal.get(Calendar.SECOND)).append(":")
                stringBuilder.append("\t" + millis).append("\t" + logType).append("\t" + tag)

                stringBuilder.toString()
            }
            // Each message line is sent as three separate writes: the shared prefix, the text and
            // a newline.
            for (info in lines) {
                writer.write(timed, sync)
                writer.write(info, sync)
                writer.write("\n", sync)
            }
        } catch (ignored: Exception) {
            // failures while writing logs are ignored
        }

    }

    override fun log(type: L.LogType, tag: String?, msg: String?, sync: Boolean) {
        writeLog(type, tag, msg, sync)
    }

    override fun release() {
        writer.release()
    }

    init {
        this.writer = writer
        writer.init(settings)
    }

    companion object
}
