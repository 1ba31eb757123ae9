/*
 * Creates an OrdersService whose methods all use the interface's default bodies.
 */
package com.vk.superapp.api.generated.orders

fun OrdersService(): OrdersService = object : OrdersService {}
