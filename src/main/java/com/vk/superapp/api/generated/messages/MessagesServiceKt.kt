/*
 * Creates a MessagesService that overrides nothing, so every method uses the interface's default
 * body.
 */
package com.vk.superapp.api.generated.messages

fun MessagesService(): MessagesService = object : MessagesService {

}
