package ru.pelraro.utils

import java.io.IOException
import java.io.InputStream

class ReplacingInputStream(private val source: InputStream,
                           oldBytes: String,
                           newBytes: String) : InputStream() {
    /**
     * Both patterns use the platform default charset, so multi-byte characters match only when the
     * source uses that charset too.
     */
    private val oldBytes: ByteArray = oldBytes.toByteArray()
    private val newBytes: ByteArray = newBytes.toByteArray()

    /**
     * Holds the byte that broke a partial match; it is returned, or starts a new match, after the
     * matched prefix is replayed.
     */
    private var pendingByte = 0
    private var matchLength = 0
    private var replacing = false
    private var replacePos = 0
    private var replacementCount = 0

    @Throws(IOException::class)
    override fun close() {
        source.close()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        // A partial match has failed
        if (replacing) {
            // Replay the partially matched bytes
            if (replacePos < matchLength) {
                // Replays the prefix from oldBytes, since those bytes were read and are no longer
                // in the source.
                replacePos++
                return oldBytes[replacePos - 1].toInt() and 0xFF
            }

            // All matched bytes replayed, rematch or return the byte that broke the match
            replacePos = 0
            replacing = false
            if (pendingByte == (oldBytes[0].toInt() and 0xFF)) {
                matchLength = 1
                return read()
            }
            matchLength = 0
            return pendingByte
        }

        // Full match found: emit the replacement bytes
        if (matchLength == oldBytes.size) {
            // Once the replacement is emitted, state resets and the next source byte is read in
            // the same call.
            if (replacePos == newBytes.size) {
                replacePos = 0
                matchLength = 0
                replacementCount++
            } else {
                return newBytes[replacePos++].toInt() and 0xFF
            }
        }

        // Reading the source
        val currentByte = source.read()

        // Matching is in progress, increase the match length and continue
        if (currentByte == (oldBytes[matchLength].toInt() and 0xFF)) {
            // End of stream (-1) never equals a pattern byte, so it ends a partial match and is
            // returned after the replay.
            matchLength++
        } else {

            // Matching has failed, start replaying
            if (matchLength > 0) {
                pendingByte = currentByte
                replacing = true
            } else {

                // Just read a single byte
                return currentByte
            }
        }

        // Continue recursively until a byte can be returned
        return read()
    }
}
