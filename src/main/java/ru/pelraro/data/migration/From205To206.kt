/*
 * Enables the portal widget provider component when its package manager state is default or
 * disabled, using PackageManagerUtil for both the read and the write. The database passed to
 * migrate is not touched. The state is read first, and enableWidget runs only when
 * needsWidgetEnable returns true.
 */
package ru.pelraro.data.migration

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.utils.safeutils.PackageManagerUtil

class From205To206(context: Context) : MigrationWithContext(context), Migration {

    override fun migrate(database: SQLiteDatabase) {
        val context = getContext()
        if (needsWidgetEnable(context)) {
            enableWidget(getContext())
        }
    }

    private fun enableWidget(context: Context) {
        // DONT_KILL_APP keeps the app process running when the component state changes.
        PackageManagerUtil.from(context)
            .setComponentEnabledSetting(
                ComponentName(context, PortalWidgetProvider::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            ).withDefault(null)
            .perform()
    }

    private fun getWidgetEnabledState(context: Context): Int {
        // The fallback given to withDefault is COMPONENT_ENABLED_STATE_DEFAULT, one of the two
        // states that needsWidgetEnable treats as needing enablement.
        return PackageManagerUtil.from(context)
            .getComponentEnabledSetting(ComponentName(context, PortalWidgetProvider::class.java))
            .withDefault(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
            .perform()
    }

    private fun needsWidgetEnable(context: Context): Boolean {
        val enabledState: Int = getWidgetEnabledState(context)
        // Any other state, such as enabled or disabled by the user, leaves the component as it is.
        return enabledState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || enabledState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }
}
