/*
 * Binds catalog section headers with a title and an optional subtitle, and in three layout
 * variants adds either an optional action button or a clear-recent button. The sealed base binds
 * the shared title and subtitle and marks the row as an accessibility heading. Paginated and
 * Regular call super.onBind first. They then show the header's button only when one exists, and on
 * click they pass its action, the title and the track code to the WebActionHandler. Recent instead
 * wires its image button to the search presenter's clearRecentApps.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisibleOrGone
import com.vk.superapp.superAppCatalogBridge
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.WebActionHandler
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

internal sealed class HeaderViewHolder(
    @LayoutRes layoutRes: Int, container: ViewGroup
) : VKAppsCatalogSectionViewHolder<CatalogItem.Header>(layoutRes, container) {
    private val titleView: TextView = itemView.findViewById(R.id.apps_section_header_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.apps_section_header_subtitle)

    init {
        // Announce the section header as a heading for accessibility services
        ViewCompat.setAccessibilityDelegate(itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isHeading = true
            }
        })
    }

    /**
     * Subclasses add their button binding on top of this method, so skipping super would leave a
     * recycled row showing the previous item's title and subtitle.
     */
    @CallSuper
    protected override fun onBind(item: CatalogItem.Header) {
        titleView.text = item.header.title.title
        // A null subtitle sets empty text, and the next line collapses the view so a recycled row
        // does not keep the old subtitle's space.
        subtitleView.text = item.header.subtitle?.title
        subtitleView.setVisibleOrGone(item.header.subtitle != null)

        // Only the section whose raw id is "with_updates" asks the bridge for a hint anchored on
        // the title; when the bridge is null, nothing happens.
        if (item.sectionIdRaw == "with_updates") {
            superAppCatalogBridge?.showOpenCatalogWithBadgesHint(titleView)
        }
    }

    internal class Paginated(container: ViewGroup, actionHandler: WebActionHandler) :
        HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_paginated, container) {
        private val button: Button = itemView.findViewById(R.id.apps_section_header_button)

        /**
         * The listener is attached once, before any bind, and reads item only when tapped, so it
         * always acts on the most recently bound header.
         */
        init {
            button.setOnClickListenerWithLock {
                actionHandler.handleAction(
                    item.header.button?.action,
                    item.header.title.title,
                    item.sectionTrackCode
                )
            }
        }

        /**
         * Button text and visibility are both reset on every bind, so a header without a button
         * hides the view left over from a previous item.
         */
        override fun onBind(item: CatalogItem.Header) {
            super.onBind(item)
            button.text = item.header.button?.title
            button.setVisibleOrGone(item.header.button != null)
        }
    }

    internal class Regular(container: ViewGroup, actionHandler: WebActionHandler) :
        HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_regular, container) {
        private val button: Button = itemView.findViewById(R.id.apps_section_header_button)

        init {
            button.setOnClickListenerWithLock {
                actionHandler.handleAction(
                    item.header.button?.action,
                    item.header.title.title,
                    item.sectionTrackCode
                )
            }
        }

        override fun onBind(item: CatalogItem.Header) {
            super.onBind(item)
            button.text = item.header.button?.title
            button.setVisibleOrGone(item.header.button != null)
        }
    }

    internal class Recent(container: ViewGroup, presenter: VKAppsCatalogSearchContract.Presenter) :
        HeaderViewHolder(R.layout.vk_item_apps_catalog_section_header_recent, container) {
        /**
         * Recent has no onBind override because its clear button carries no per-item text or
         * visibility.
         */
        init {
            itemView.findViewById<ImageView>(R.id.apps_section_header_button).setOnClickListenerWithLock {
                presenter.clearRecentApps()
            }
        }
    }
}
