package ru.pelraro.ui.fragments.settings

/**
 * A change of an account's name: the new first and last name with the ones they replace (a name
 * not set on the account is null).
 */
class AccountInfo(
    val login: String,
    val firstName: String?,
    val lastName: String?,
    val prevFirstName: String?,
    val prevLastName: String?
)
