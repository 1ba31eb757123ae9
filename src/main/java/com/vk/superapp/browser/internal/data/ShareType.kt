package com.vk.superapp.browser.internal.data

/**
 * How a mini app's content was shared; [type] is the value reported back to the page.
 */
enum class ShareType(val type: String) {
    NATIVE("native"),
    INSTAGRAM("instagram"),
    SMS("sms")
}
