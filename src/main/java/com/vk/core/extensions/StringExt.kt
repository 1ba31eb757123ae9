/*
 * Turns a string into an Android Uri with Uri.parse.
 */
package com.vk.core.extensions

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
