package com.vk.core.extensions

import org.json.JSONArray
import org.json.JSONObject

/** The string under [name], or null when the key is absent or holds null. */
fun JSONObject.getOptStringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null

/** The int under [name], or null when the key is absent, holds null or is not a number. */
fun JSONObject.getIntOrNull(name: String): Int? =
    if (has(name) && !isNull(name)) (opt(name) as? Number)?.toInt() ?: optString(name).toIntOrNull() else null

/** The strings of the array, or null for no array. */
fun parseStringList(array: JSONArray?): List<String>? =
    array?.let { (0 until it.length()).map { i -> it.getString(i) } }
