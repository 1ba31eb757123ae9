package com.vk.superapp.browser.ui

import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult

/**
 * One answer of the subscription box's request (creating or resuming a subscription): the
 * subscription the API created, or null when the answer carried none.
 */
internal class SubscriptionOrder(val createSubscriptionResult: CreateSubscriptionResult?)
