package ru.pelraro.ads.utils

import ru.pelraro.analytics.TimerEvaluator

/**
 * Formats an ad loading duration in milliseconds into the coarse bucket sent to analytics,
 * in steps of 100 ms (see TimerEvaluator), e.g. 2345 gives "2000".
 */
class LoadAdsTimeFormatter {
    private val evaluator = TimerEvaluator(ACCURACY_MS)

    fun format(durationMillis: Long): String = evaluator.evaluate(durationMillis)

    private companion object {
        const val ACCURACY_MS = 100
    }
}
