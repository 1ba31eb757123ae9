/*
 * Declares the core dependency set of the injection graph: navigation, request arbitration,
 * accounts, analytics, data, logging, image loading, configuration and work scheduling, each as an
 * AppProvider resolved against an AppInjectionContext. Both lifecycle overrides only forward to
 * Component's defaults, so implementations supply just the providers.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.util.log.Logger

interface BaseComponent : Component {
    override fun runDefaultInit(context: AppInjectionContext) {
        super.runDefaultInit(context)
    }

    override fun onPrepare(context: AppInjectionContext) {
        super.onPrepare(context)
    }

    /**
     * Members are providers, not instances, so consumers call get with a context to obtain the
     * object.
     */
    val navigator: AppProvider<Navigator>

    val requestArbiter: AppProvider<RequestArbiter>

    val accountManager: AppProvider<AccountManagerWrapper>

    val analytics: AppProvider<MailAnalytics>

    val dataManager: AppProvider<DataManager>

    val logger: AppProvider<Logger>

    val imageLoaderRepository: AppProvider<ImageLoaderRepository>

    val configurationRepository: AppProvider<ConfigurationRepository>

    val workScheduler: AppProvider<WorkScheduler>
}
