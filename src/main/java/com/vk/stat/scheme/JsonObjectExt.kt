package com.vk.stat.scheme

import com.google.gson.JsonObject

/** The number under [name]; throws when it is missing or not a number. */
internal fun JsonObject.getInt(name: String): Int = get(name).asInt

/** The string under [name]; throws when it is missing or not a primitive. */
internal fun JsonObject.getString(name: String): String = get(name).asString
