package ru.pelraro.logic.paymentcenter

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/**
 * The payment center's state for the app: whether it is offered (in the account menu), as the
 * configuration says. One per application.
 */
class PaymentCenterManager private constructor(private val context: Context) {

    fun isEnabled(): Boolean =
        ConfigurationRepository.getRepository(context).configuration.paymentCenterConfig.isEnabledInAccountMenu

    companion object {
        @Volatile
        private var instance: PaymentCenterManager? = null

        fun getInstance(context: Context): PaymentCenterManager =
            instance ?: synchronized(this) {
                instance ?: PaymentCenterManager(context.applicationContext).also { instance = it }
            }
    }
}
