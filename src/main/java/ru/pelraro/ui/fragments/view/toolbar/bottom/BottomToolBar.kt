package ru.pelraro.ui.fragments.view.toolbar.bottom

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.NavDrawerResolver

/**
 * The bottom bar of the mail screens: set up in a container of the screen, refreshed when the
 * apps or the screen change, given the unread counter, and first to answer back.
 */
interface BottomToolBar {
    fun setSnackbarUpdater(snackbarUpdater: SnackbarUpdater)

    fun setUp(activity: Activity, navDrawerResolver: NavDrawerResolver, container: () -> ViewGroup?,
              savedInstanceState: Bundle?, appHost: InternalAppHost)

    fun refresh(activity: Activity, navDrawerResolver: NavDrawerResolver, appHost: InternalAppHost)

    fun setCounter(counter: Long)

    fun saveState(outState: Bundle)

    fun onResume()

    fun onDestroy()

    /** True when the bar used the back press. */
    fun onBackPressed(): Boolean
}
