package ru.pelraro.portal.plate

import kotlinx.coroutines.flow.Flow

/**
 * A portal app that offers a plate for the empty mail list (the pulse plate). It is found through
 * Portal.get; the list collects [state] while it shows its empty state.
 */
interface PlateProvider {
    val state: Flow<PlateState>
}
