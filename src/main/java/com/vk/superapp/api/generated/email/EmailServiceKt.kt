@file:JvmName("EmailServiceKt")

package com.vk.superapp.api.generated.email

/**
 * Factory giving an EmailService backed entirely by its default methods.
 */
fun EmailService(): EmailService = object : EmailService {}
