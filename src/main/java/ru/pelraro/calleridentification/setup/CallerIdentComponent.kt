package ru.pelraro.calleridentification.setup

import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

/**
 * @see [CallerIdentModule]
 */
internal interface CallerIdentComponent : Component {
    /**
     * Provide instance of [CallerIdentification]
     */
    val callerIdentification: AppProvider<CallerIdentification>

    /**
     * Provide instance of [CallerIdentificationAnalytics]
     */
    val analytics: AppProvider<CallerIdentificationAnalytics>

    /**
     * Provide instance of [CallerIdentificationConfig]
     */
    val config: AppProvider<CallerIdentificationConfig>
}
