package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.march.channel.DataChannel

/**
 * The logic behind a list of mail items, as its controller sees it.
 */
interface ItemsListInteractor {

    /**
     * Whether the bar under the list shows the app's bar or the operations on the selected items.
     */
    fun getBottomBarStateChannel(): DataChannel<BottomBarState>

    /**
     * The list's selection changed: with nothing selected the bar goes back to the app's bar,
     * otherwise it offers the given operations on the selection.
     */
    fun onSelectionChanged(actions: List<Configuration.MassOperation>, selectedCount: Int, allSelected: Boolean)
}
