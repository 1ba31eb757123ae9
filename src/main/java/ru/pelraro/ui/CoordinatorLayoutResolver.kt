package ru.pelraro.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A screen that lends its coordinator layout (for snackbars and sheets); null when it lends none.
 */
interface CoordinatorLayoutResolver {
    val coordinatorLayout: CoordinatorLayout?
}
