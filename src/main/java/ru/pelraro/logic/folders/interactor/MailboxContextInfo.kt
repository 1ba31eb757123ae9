package ru.pelraro.logic.folders.interactor

/**
 * Which account and folder a list shows; two infos are equal when both match.
 */
data class MailboxContextInfo(val login: String, val folderId: Long)
