package com.vk.core.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/** A link in a text: tapping it hands [link] to the [listener]. */
class VkClickableLinkSpan(
    val link: String?,
    private val listener: OnLinkClickListener?,
    @ColorInt private val linkColor: Int? = null
) : ClickableSpan() {

    fun interface OnLinkClickListener {
        fun onClick(link: String?)
    }

    override fun onClick(widget: View) {
        listener?.onClick(link)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Links are told by their color (the text view's link color unless one is given), not underlined.
        linkColor?.let { ds.color = it }
        ds.isUnderlineText = false
    }
}
