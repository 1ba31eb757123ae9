package ru.pelraro.ui.portal

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.ui.FadeListener

/**
 * Dims the portal while a drawer is over it: a translucent layer is laid over the portal's
 * content on show and taken away on hide.
 */
class PortalFadeDelegate(private val activity: Activity) : FadeListener {

    private var fade: View? = null

    override fun onFadeShow() {
        val root = activity.findViewById<ViewGroup>(R.id.coordinator_layout) ?: return
        val view = fade ?: View(activity).apply {
            setBackgroundColor(FADE_COLOR)
            isClickable = true
        }.also { fade = it }
        if (view.parent == null) {
            root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
    }

    override fun onFadeHide() {
        fade?.visibility = View.GONE
    }

    private companion object {
        val FADE_COLOR = Color.argb(0x66, 0, 0, 0)
    }
}
