package com.vk.superapp.core.extensions

import android.net.Uri

/** Ends the path built so far with "/", e.g. "https://host/restore" becomes "https://host/restore/". */
fun Uri.Builder.closePath(): Uri.Builder = appendEncodedPath("")
