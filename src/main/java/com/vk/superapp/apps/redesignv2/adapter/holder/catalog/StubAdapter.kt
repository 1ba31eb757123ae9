package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.apps.R

/** The cells of a loading placeholder: one empty app cell (an icon and a title line) per item. */
internal class StubAdapter : RecyclerView.Adapter<StubAdapter.StubHolder>() {

    private var items: List<Unit> = emptyList()

    fun setItems(items: List<Unit>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StubHolder =
        StubHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_item_apps_catalog_loading_stub_cell, parent, false))

    override fun onBindViewHolder(holder: StubHolder, position: Int) = Unit

    class StubHolder(view: View) : RecyclerView.ViewHolder(view)
}
