/*
 * Creates a MoneyService that overrides nothing, so it runs the interface's default method.
 */
package com.vk.superapp.api.generated.money

fun MoneyService(): MoneyService = object : MoneyService {

}
