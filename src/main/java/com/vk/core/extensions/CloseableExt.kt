package com.vk.core.extensions

import com.vk.log.L
import java.io.Closeable

/** Closes this if there is one; a failure to close is logged, not thrown. */
fun Closeable?.safeClose() {
    try {
        this?.close()
    } catch (e: Exception) {
        L.e(e, "close failed")
    }
}
