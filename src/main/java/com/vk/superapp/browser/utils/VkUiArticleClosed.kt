/*
 * Wraps a JSON payload in an event with fixed base arguments.
 */
package com.vk.superapp.browser.utils

import org.json.JSONObject

internal class VkUiArticleClosed(val payload: JSONObject) : VkUiRxMethodEvent(0, "", null)
