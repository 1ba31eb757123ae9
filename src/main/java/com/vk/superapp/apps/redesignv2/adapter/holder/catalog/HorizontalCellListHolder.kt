/*
 * Shows a catalog section as a horizontally scrolling grid of app cells, two rows high. The holder
 * builds one RecyclerView and adapter in init, and each onBind passes the section's apps to that
 * adapter, which diffs them against the list it already holds and dispatches only the changes.
 * Each cell fills an icon, a title, either a short description or a friends stack, and at most one
 * of a counter, dot or badge. Clicks go to the presenter with the item, its section track code and
 * the cell's position.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.drawable.squircle.SquircleColorDrawable
import com.vk.core.extensions.getDimen
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.roleButton
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.updatePadding
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.extensions.view
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.UserStackPhotoManager
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract

internal class HorizontalCellListHolder(container: ViewGroup, presenter: VKAppsCatalogContract.Presenter) :
    VKAppsCatalogSectionViewHolder<CatalogItem.Section.ListItem.HorizontalCellList>(
        R.layout.vk_item_apps_catalog_recycler,
        container
    ) {

    /**
     * Created once in init and reused across binds, so each setItems call diffs against the apps
     * from the previous bind.
     */
    private val adapter: AppsAdapter

    init {
        view<RecyclerView>(R.id.horizontal_cell_apps_recycler).apply {
            // Qualified with the holder label because inside apply a bare adapter would name the
            // RecyclerView's own adapter property.
            this@HorizontalCellListHolder.adapter = AppsAdapter(presenter)
            val horizontalPadding = context.getDimen(R.dimen.vk_app_catalog_horizontal_grid_horizontal_padding)
            updatePadding(
                left = horizontalPadding,
                right = horizontalPadding,
                bottom = bottomPadding
            )
            setHasFixedSize(true)
            // With horizontal orientation the span count of 2 is the number of rows, so positions
            // 0 and 1 fill the first column, 2 and 3 the second, and so on.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            adapter = this@HorizontalCellListHolder.adapter
        }
    }

    override fun onBind(item: CatalogItem.Section.ListItem.HorizontalCellList) {
        adapter.setItems(item.apps)
    }

    private class AppsAdapter(private val presenter: VKAppsCatalogContract.Presenter) : RecyclerView.Adapter<AppHolder>() {

        /**
         * Changed only in setItems; this same list object is handed to the diff callback as the
         * old list.
         */
        private val items = arrayListOf<SectionAppItem>()

        override fun getItemCount(): Int {
            return items.count()
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            return AppHolder(
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.vk_item_apps_catalog_horizontal_cell_list_item,
                    parent,
                    false
                ),
                presenter = presenter
            )
        }

        /**
         * The diff must be calculated before the list is replaced, because the callback reads this
         * very list as the old one. Clearing first would leave an empty old list and report every
         * row as an insert. calculateDiff runs on the calling thread.
         */
        fun setItems(newItems: List<SectionAppItem>) {
            val diff = DiffUtil.calculateDiff(SectionAppItemDiffCallback(items, newItems))
            items.clear()
            items.addAll(newItems)
            diff.dispatchUpdatesTo(this)
        }

        private class SectionAppItemDiffCallback(
            private val oldItems: List<SectionAppItem>,
            private val newItems: List<SectionAppItem>
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return oldItems.count()
            }

            override fun getNewListSize(): Int {
                return newItems.count()
            }

            /**
             * Rows are matched by app id, so an app whose other fields changed is updated in place
             * rather than removed and re-inserted.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition].app.id == newItems[newItemPosition].app.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Compares whole items with equals, so any differing field rebinds that row.
                return oldItems[oldItemPosition] == newItems[newItemPosition]
            }
        }
    }

    private class AppHolder(itemView: View, presenter: VKAppsCatalogContract.Presenter) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set on every bind; the click listener reads it at click time, so it acts on whichever
         * item was last bound to this recycled view.
         */
        private lateinit var item: SectionAppItem

        private val image: VKImageController<View> = createImageController(R.id.app_image)
        private val title: TextView = view(R.id.app_title)
        private val subtitle: TextView = view(R.id.app_subtitle)
        private val badge: TextView = view(R.id.badge)
        private val counter: TextView = view(R.id.counter)
        private val dot: ImageView = view(R.id.dot)

        /**
         * Created only when a cell with a user stack is first bound.
         */
        private val userStackPhotoManager by lazy { UserStackPhotoManager() }
        private val stackView: View = view(R.id.stack_view)

        init {
            itemView.modifyAccessibilityInfo {
                this.roleButton(itemView.context)
            }
            itemView.setOnClickListenerWithLock {
                // adapterPosition is read at click time, so it reflects the cell's current place
                // in the adapter.
                with(item) { presenter.onHorizontalCellItemClicked(this, sectionTrackCode, adapterPosition) }
            }
        }

        fun bind(item: SectionAppItem) {
            this.item = item
            val url = item.app.getImageUrlByWidth(278)
            val avatarRadius = 4.9
            image.load(
                url = url,
                params = VKImageController.ImageParams(
                    cornerRadius = avatarRadius,
                    borderWidth = borderWidth,
                    borderColor = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_image_border),
                    photoPlaceholder = SquircleColorDrawable(
                        round = avatarRadius,
                        color = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_content_placeholder_icon)
                    )
                )
            )

            title.text = item.app.title

            val friendStack = item.userStack

            // The subtitle and the stack view take turns in the slot under the title. Each branch
            // sets both visibilities, so a recycled cell never keeps the other state.
            if (friendStack == null) {
                stackView.setGone()
                subtitle.setVisible()
                subtitle.text = item.app.shortDescription
            } else {
                subtitle.setGone()
                stackView.setVisible()

                userStackPhotoManager.loadFriendsPhotos(
                    userStack = item.userStack,
                    stackPhotoView = stackView.view(R.id.friends_user_stack_photos),
                    stackTextView = stackView.view(R.id.friends_user_stack_title)
                )
            }

            val badgeInfo = item.badgeInfo
            val text = badgeInfo?.promo
            val counterValue = badgeInfo?.counter ?: 0
            val isNew = badgeInfo?.isNew ?: false
            val hasDot = badgeInfo?.hasDot ?: false
            // At most one indicator shows, by priority: positive counter, then dot, then non-blank
            // promo text, then the new label, else none. For example, counter 0 with hasDot true
            // and promo text shows only the dot. Every branch sets all three views so a recycled
            // cell keeps no stale indicator.
            when {
                counterValue > 0 -> {
                    badge.setGone()
                    dot.setGone()
                    counter.setVisible()
                    // Counts above 99 are capped: 150 shows as 99+, while 42 shows as 42.
                    counter.text = if (counterValue > 99) {
                        StringBuilder().apply {
                            append(99)
                            append("+")
                        }.toString()
                    } else {
                        counterValue.toString()
                    }
                }
                hasDot -> {
                    badge.setGone()
                    counter.setGone()
                    dot.setVisible()
                }
                // A null or whitespace-only promo falls through to the new-label check.
                !text.isNullOrBlank() -> {
                    counter.setGone()
                    dot.setGone()
                    badge.setVisible()
                    badge.text = text
                    badge.background = VkThemeHelperBase.getDrawable(badge.context, R.drawable.vk_app_catalog_bg_red)
                }
                isNew -> {
                    counter.setGone()
                    dot.setGone()
                    badge.setVisible()
                    badge.setText(R.string.vk_super_app_new_label)
                    badge.background = VkThemeHelperBase.getDrawable(badge.context, R.drawable.vk_app_catalog_bg_blue)
                }
                else -> {
                    badge.setGone()
                    counter.setGone()
                    dot.setGone()
                }
            }
        }
    }

    /**
     * Sizes computed once and shared by all instances of this holder.
     */
    private companion object {
        private val bottomPadding = Screen.dp(8)
        private val borderWidth = Screen.dpFloat(0.5f)
    }
}
