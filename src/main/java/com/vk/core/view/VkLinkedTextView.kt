/*
 * A text view whose clickable spans, such as VkClickableLinkSpan, receive taps.
 */
package com.vk.core.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose links (see [VkLinkParser]) can be tapped. */
class VkLinkedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Without this movement method, taps never reach the spans' onClick.
        movementMethod = LinkMovementMethod.getInstance()
        // Pressed links show no highlight behind them.
        highlightColor = android.graphics.Color.TRANSPARENT
    }
}
