package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

/**
 * A holder of one catalog row, inflated from [layoutRes] into [container]; [bind] keeps the row's
 * [item] (for click handlers) and shows it through [onBind].
 */
abstract class VKAppsCatalogSectionViewHolder<T : CatalogItem>(
    @LayoutRes layoutRes: Int,
    container: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater.from(container.context).inflate(layoutRes, container, false)) {

    /** The item last bound; read it only after the first [bind]. */
    protected lateinit var item: T
        private set

    fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    protected abstract fun onBind(item: T)
}
