package com.vk.core.extensions

import org.json.JSONObject

/** The string under [name], or null when the key is absent or holds null. */
fun JSONObject.getOptStringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null
