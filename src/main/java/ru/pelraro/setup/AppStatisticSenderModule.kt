/*
 * During prepare, builds an app-start statistics sender from the caller identification provider
 * and registers it to hear app visibility changes.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.util.analytics.AppStartStatisticSender

class AppStatisticSenderModule(
    private val callerIdent: AppProvider<CallerIdentification>
) : AppStatisticSenderComponent {
    /**
     * Requires context.app to be a MailApplication, because the sender is attached through that
     * class's lifecycleHandler.
     */
    override fun onPrepare(context: AppInjectionContext) {
        val senderStatistic = AppStartStatisticSender(callerIdent.get(context))
        (context.app as MailApplication).lifecycleHandler.addAppVisibilityListener(senderStatistic)
    }
}
