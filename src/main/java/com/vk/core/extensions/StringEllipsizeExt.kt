package com.vk.core.extensions

/** The text with an ellipsis after it, to show that it was cut. */
fun String.ellipsize(): String = "$this…"
