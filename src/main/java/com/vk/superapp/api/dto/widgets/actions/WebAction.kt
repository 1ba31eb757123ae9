package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcelable
import org.json.JSONObject

/**
 * An action a superapp widget runs on tap, with the action to run instead when this one can't be.
 */
abstract class WebAction : Parcelable {
    abstract val fallbackAction: WebAction?

    override fun describeContents(): Int = 0

    companion object {
        /** The action named by "type", or null for a type this app doesn't know. */
        fun parse(json: JSONObject): WebAction? = when (json.optString("type")) {
            "open_url" -> WebActionOpenUrl.parse(json)
            "open_section" -> WebActionOpenSection.parse(json)
            "open_internal_vkui" -> WebActionOpenInternalVkUi.parse(json)
            "onboarding_redesign_v3" -> WebActionOnboardingRedesignV3.parse(json)
            else -> null
        }
    }
}

/** The action under "fallback_action", if there is one. */
fun parseFallbackAction(json: JSONObject): WebAction? =
    json.optJSONObject("fallback_action")?.let { WebAction.parse(it) }
