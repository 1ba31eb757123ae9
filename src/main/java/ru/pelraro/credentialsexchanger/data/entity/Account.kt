package ru.pelraro.credentialsexchanger.data.entity

import java.io.Serializable

/**
 * A mail account bound to the social account: its login and its kind ("e" for a mailbox).
 */
data class Account(
    val login: String,
    val type: String
) : Serializable
