package com.vk.superapp.api.dto.app

/**
 * A subscription to a mini app the user is asked about in its subscription box; no caller reads its
 * fields yet, so none are declared.
 */
class WebSubscriptionInfo
