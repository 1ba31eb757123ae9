/*
 * Implements the empty factory interface, keeping a Logger and an Analytics that default to
 * EmptyLogger and EmptyAnalytics instances when the caller passes none.
 */
package ru.pelraro.calendar.api.wrapper

import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.app.adapter.logger.Logger

class WrapperFactoryImpl(
    private val logger: Logger = EmptyLogger(),
    private val analytics: Analytics = EmptyAnalytics()
) : WrapperFactory
