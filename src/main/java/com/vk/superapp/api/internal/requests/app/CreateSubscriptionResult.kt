package com.vk.superapp.api.internal.requests.app

/**
 * What the API answers when a mini app's subscription is created or resumed
 * (orders.createSubscription, orders.resumeSubscription); no caller reads its fields yet, so none
 * are declared.
 */
class CreateSubscriptionResult
