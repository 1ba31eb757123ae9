package com.vk.log.internal.writable

import com.vk.log.settings.FileSettings

/**
 * Writes text to a log file; init opens it as the settings say, before any write.
 */
internal interface FileWritable {
    fun init(settings: FileSettings)

    /** False while there is no file to write to (not opened, or failed). */
    fun canWrite(): Boolean

    /** sync: written through at once rather than buffered. */
    fun write(text: String, sync: Boolean)

    fun release()
}
