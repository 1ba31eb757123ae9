/*
 * Sets horizontal item spacing. The first item gets 8dp on its left and the last item gets 8dp on
 * its right. Every other item gets a left gap of 20dp, or 12dp when the full row at 20dp gaps
 * would be wider than the root view.
 */
package com.vk.auth.ui.carousel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.sdk.utils.VKUtils

internal class UserCarouselDecoration(private val rootView: View) :
    RecyclerView.ItemDecoration() {

    private var itemWidth: Int = -1

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager
        val lastPositionIndex = (layoutManager?.itemCount ?: 0) - 1

        val currentPosition = parent.getChildAdapterPosition(view)
        if (currentPosition == 0) {
            outRect.left += VKUtils.dp(8)
        } else {
            val itemCount = parent.adapter?.itemCount ?: 0
            // The width is taken from the first non-first item measured and cached; every later
            // calculation assumes all items share it.
            if (itemWidth == -1) {
                itemWidth = view.width
            }
            val itemsTotalWidth = itemWidth * itemCount
            val dividersTotalWidth = VKUtils.dp(20) * (itemCount - 1)
            val paddingTotalWidth = VKUtils.dp(8) * 2
            // Example: 3 items of 100dp give 300 + 40 + 16 = 356dp, so on a 320dp root the gap
            // shrinks to 12dp.
            val totalWidth = itemsTotalWidth + dividersTotalWidth + paddingTotalWidth
            val screenWidth = rootView.width
            val spacing =
                if (totalWidth > screenWidth && screenWidth != 0) VKUtils.dp(12)
                else VKUtils.dp(20)
            outRect.left += spacing
        }
        if (currentPosition == lastPositionIndex) {
            outRect.right += VKUtils.dp(8)
        }
    }
}
