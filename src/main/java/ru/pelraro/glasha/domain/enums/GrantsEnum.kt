package ru.pelraro.glasha.domain.enums

/**
 * What the owner of a shared folder lets this account do with its mails.
 */
enum class GrantsEnum {
    WRITE,
    REPLY,
    FORWARD,
    REDIRECT_EVERYWHERE,
    MOVE,
    MOVE_TO_ARCHIVE,
    MOVE_TO_SPAM,
    REMOVE,
    MARK_AS_IMPORTANT,
    VIEW_ATTACHMENT,
    PRINT,
    CREATE_EVENT
}
