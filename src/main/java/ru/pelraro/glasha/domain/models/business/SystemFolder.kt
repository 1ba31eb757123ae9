package ru.pelraro.glasha.domain.models.business

/**
 * A system folder (inbox, spam, trash, archive...) of the owner of a shared mailbox: its id and its
 * type as named by FolderType.
 */
data class SystemFolder(val id: Long, val type: String)
