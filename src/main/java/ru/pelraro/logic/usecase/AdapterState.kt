package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.portal.plate.PlateState

/**
 * What a mail list adapter shows: the items, whether it goes on asking for more as the user
 * scrolls (the server has more), whether any items were loaded, how the last refresh ended, and
 * the empty state with its plate when the list is empty.
 */
class AdapterState(
    val items: List<MailListItem<*>>,
    val keepOnAppending: Boolean,
    val hasLoadedItems: Boolean,
    val pullToRefreshState: RefreshResult,
    val emptyState: AnimatedEmptyState?,
    val plateState: PlateState?
)
