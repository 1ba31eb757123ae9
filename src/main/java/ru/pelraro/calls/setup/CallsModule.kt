/*
 * Implements CallsComponent with a singleton block that builds a CallsRingingCoordinatorStub from
 * the application context alone. The other constructor providers are held privately and are not
 * passed to it.
 */
package ru.pelraro.calls.setup

import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsRingingCoordinator
import ru.pelraro.calls.CallsRingingCoordinatorStub
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.util.log.Logger

internal class CallsModule(
    private val repository: AppProvider<CallsRepository>,
    private val dataRepository: AppProvider<CallsDataRepository>,
    private val avatarLoader: AppProvider<AvatarLoader>,
    private val analytics: AppProvider<CallsAnalytics>,
    private val logger: AppProvider<Logger>,
    private val authProvider: AppProvider<CallsAuthProvider>,
    private val webViewDelegate: AppProvider<CallsWebViewDelegate>,
) : CallsComponent {

    /**
     * Declared as AppProvider<CallsRingingCoordinator>, not the stub type, so callers see only
     * CallsRingingCoordinator.
     */
    override val ringingCoordinator: AppProvider<CallsRingingCoordinator> = singleton {
        CallsRingingCoordinatorStub(it.applicationContext)
    }
}
