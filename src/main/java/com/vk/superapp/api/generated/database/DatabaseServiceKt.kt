/*
 * Factory giving a DatabaseService backed entirely by its default methods.
 */
@file:JvmName("DatabaseServiceKt")

package com.vk.superapp.api.generated.database

fun DatabaseService(): DatabaseService = object : DatabaseService {}
