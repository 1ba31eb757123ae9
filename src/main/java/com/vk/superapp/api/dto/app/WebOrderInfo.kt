package com.vk.superapp.api.dto.app

/**
 * An order a mini app created for one of its items (orders.createOrder): its id and the hash the
 * order is confirmed with, null when the answer carried none.
 */
data class WebOrderInfo(
    val orderId: Int,
    val confirmHash: String?
)
