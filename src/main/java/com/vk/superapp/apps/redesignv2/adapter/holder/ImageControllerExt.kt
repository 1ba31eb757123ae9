package com.vk.superapp.apps.redesignv2.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.superappImage

/**
 * An image view of the host app's image library put into the container [containerId] of the item
 * (replacing what it held), with its controller.
 */
@Suppress("UNCHECKED_CAST")
fun <V : View> RecyclerView.ViewHolder.createImageController(@IdRes containerId: Int): VKImageController<V> {
    val container = itemView.findViewById<ViewGroup>(containerId)
        ?: throw IllegalArgumentException("No image container with id $containerId in the item")
    val controller = superappImage.factory.create(itemView.context)
    container.removeAllViews()
    container.addView(
        controller.view,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )
    return controller as VKImageController<V>
}
