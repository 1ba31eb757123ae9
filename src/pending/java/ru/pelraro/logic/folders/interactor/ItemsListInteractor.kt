package ru.pelraro.logic.folders.interactor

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
}
