package ru.pelraro.search.portalwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider

/**
 * The portal widget as the rest of the app sees it.
 */
class PortalWidget {

    companion object {

        /** The mail shown in the widget changed (e.g. the account left): placed widgets redraw. */
        fun changeMailInfo(context: Context) {
            val widgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))
            if (widgetIds.isEmpty()) {
                return
            }
            context.sendBroadcast(
                Intent(context, PortalWidgetProvider::class.java)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            )
        }
    }
}
