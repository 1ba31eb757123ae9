/*
 * Declares the calls component, which exposes one provider: the ringing coordinator, typed as
 * CallsRingingCoordinator.
 */
package ru.pelraro.calls.setup

import ru.pelraro.calls.CallsRingingCoordinator
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

internal interface CallsComponent : Component {

    /**
     * Provider of [CallsRingingCoordinator]
     */
    val ringingCoordinator: AppProvider<CallsRingingCoordinator>
}
