/*
 * Creates an AccountService as an anonymous object overriding none of its members.
 */
@file:JvmName("AccountServiceKt")

package com.vk.superapp.api.generated.account

public fun AccountService(): AccountService = object : AccountService {}
