package ru.pelraro.logic.event

import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager

/**
 * The state an empty (or failed) mail list shows, with the header above it.
 */
data class AnimatedEmptyState(
    val content: MailListStateManager.State,
    val header: MailListHeaderManager.Header
)
