package com.vk.api.sdk.utils

/**
 * Hides the values of the given keys in texts that go to the log: `key=value` in query strings
 * and `"key":"value"` in JSON become `key=<HIDE>` and `"key":"<HIDE>"`.
 */
class SecureInfoStripper(keys: Collection<String>) {

    private val patterns = keys.map { key ->
        val k = Regex.escape(key)
        Regex("((?:^|[?&\\s])$k=)[^&\\s]*") to Regex("(\"$k\"\\s*:\\s*\")[^\"]*")
    }

    fun strip(text: String?): String? {
        if (text.isNullOrEmpty()) return text
        var result: String = text
        for ((query, json) in patterns) {
            result = query.replace(result, "$1$HIDDEN")
            result = json.replace(result, "$1$HIDDEN")
        }
        return result
    }

    companion object {
        private const val HIDDEN = "<HIDE>"

        @JvmField
        val SIGN_STRIPPER_DEFAULT = SecureInfoStripper(listOf("sign"))
    }
}
