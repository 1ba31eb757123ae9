package ru.pelraro.portal.kit.backdrop

import android.view.View

/**
 * The backdrop over the back layer view of the portal's layout; collapsing hides the layer.
 */
class ViewBackDropDelegate(private val backLayer: View) : BackDropDelegate {

    override fun collapse() {
        backLayer.visibility = View.GONE
    }
}
