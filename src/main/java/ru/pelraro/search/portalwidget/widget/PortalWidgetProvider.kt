package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetProvider

/**
 * The home-screen widget of the portal search; the app turns the component on at upgrade and
 * asks it to redraw through [ru.pelraro.search.portalwidget.PortalWidget].
 */
class PortalWidgetProvider : AppWidgetProvider()
