package ru.pelraro.glasha.domain.enums

/**
 * What the owner of a shared mailbox lets this account do on the owner's behalf.
 */
enum class UserPermissionsEnum {
    /**
     * Mails may be sent from the owner's address.
     */
    SEND
}
