/*
 * Extensions that give a paginated recycler card-style item decorations and tablet-aware
 * horizontal padding. Each decorator builder reads block types from the adapter, unwrapping a
 * PaginatedRecyclerAdapter to its wrapped adapter. It stores the new decoration under the
 * vk_pending_decoration tag and installs it from a callback that clears the tag. Padding is then
 * set through updatePaddings, and tablet layouts also get RecyclerPaginatedTabletDecoration.
 */
package com.vk.superapp.browser.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.safeDoActionWhileNotComputingLayout
import com.vk.core.extensions.safeUpdateAdapter
import com.vk.core.util.Screen
import com.vk.lists.BlockTypeProvider
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.decoration.CardItemDecorator
import com.vk.lists.decoration.ProfileRoundedCardItemDecoration
import com.vk.lists.decoration.RecyclerPaginatedTabletDecoration
import com.vk.lists.decoration.RoundedCardItemDecoration
import com.vk.superapp.browser.R
import kotlin.math.max

/**
 * Example: rounded at 1000 dp wide gives max(64, 100) = 100 dp, while at 900 dp the 64 dp floor
 * wins over 50; not rounded at 1000 dp gives max(16, 38) = 38 dp.
 */
fun Context.getTabletPadding(
    isRounded: Boolean
): Int = if (isRounded) {
    Screen.dp(max(64f, (resources.configuration.screenWidthDp - 800) / 2f))
} else {
    Screen.dp(max(16f, (resources.configuration.screenWidthDp - 924) / 2f))
}

/**
 * Example: block type 6 at position 0 becomes (6 and ~2) or 1 = 5; on tablets with nonzero
 * topPadding it stays 6.
 */
private fun getCardBlockType(
    blockTypeProvider: BlockTypeProvider,
    tabletUI: Boolean,
    topPadding: Int,
    position: Int
): Int {
    val blockType = blockTypeProvider.getBlockType(position)
    if (tabletUI && topPadding != 0) return blockType
    // The first item clears bit 2 and sets bit 1 of its block type
    return if (position == 0) blockType and 2.inv() or 1 else blockType
}

/**
 * Passes the position straight to the provider; the tablet flag and top padding do not change the
 * result.
 */
private fun getPlainBlockType(
    blockTypeProvider: BlockTypeProvider,
    tabletUI: Boolean,
    topPadding: Int,
    position: Int
): Int {
    return blockTypeProvider.getBlockType(position)
}

/**
 * Returns the same decorator that is queued for installation, passing !tabletUI to whichever
 * source builds it.
 */
fun RecyclerPaginatedView.updateCardDecorator(
    decorProvider: CardItemDecorationProvider? = null,
    addFirstPadding: Boolean = true
): CardItemDecorator {
    val tabletUI = Screen.isTabletUI(recyclerView.context)
    val decor = if (decorProvider == null) {
        (recyclerView.adapter?.let { kek ->
            kek as? PaginatedRecyclerAdapter
        }?.wrappedAdapter ?: recyclerView.adapter).let {
            // The cast throws when the adapter is null or is not a BlockTypeProvider.
            CardItemDecorator(recyclerView, it as BlockTypeProvider, !tabletUI)
        }
    } else {
        decorProvider.provide(recyclerView, !tabletUI)
    }
    // The third value is 8 dp only on tablets when addFirstPadding is true.
    decor.setPadding(
        Screen.dp(2f),
        Screen.dp(3f),
        if (tabletUI && addFirstPadding) Screen.dp(8f) else 0,
        0
    )
    // The callback re-reads the tag when it runs, so if a later call replaces a pending
    // decoration, that later one is installed and the tag is cleared.
    setTag(R.id.vk_pending_decoration, decor)
    recyclerView.safeUpdateAdapter {
        (getTag(R.id.vk_pending_decoration) as RecyclerView.ItemDecoration?)?.let {
            setItemDecoration(it)
            setTag(R.id.vk_pending_decoration, null)
        }
    }
    // Uses default arguments: non-rounded tablet padding and zero top and bottom padding.
    updatePaddings(recyclerView.context)
    if (tabletUI) {
        setDecoration(RecyclerPaginatedTabletDecoration())
    }
    return decor
}

/**
 * Replaces all four paddings: equal sides from getTabletPadding on tablets, zero on phones, top
 * and bottom as given.
 */
fun RecyclerView.updatePaddings(
    context: Context,
    isRounded: Boolean = false,
    top: Int = 0,
    bottom: Int = 0
) {
    val tabletUI = Screen.isTabletUI(context)
    val paddingHorizontal = if (tabletUI) {
        context.getTabletPadding(isRounded)
    } else 0
    setPadding(paddingHorizontal, top, paddingHorizontal, bottom)
}

fun RecyclerPaginatedView.updatePaddings(
    context: Context,
    isRounded: Boolean = false,
    top: Int = 0,
    bottom: Int = 0
) {
    // With clipToPadding off and scrollbars outside the padding, items scroll through the padded
    // area.
    recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    recyclerView.clipToPadding = false
    recyclerView.updatePaddings(context, isRounded, top, bottom)
}

/**
 * Uses a safe cast on the tag, so a tag holding something other than a decoration is skipped;
 * topPadding serves as the list's top padding and also decides whether position 0 is altered.
 */
fun RecyclerPaginatedView.updateRoundedCardDecorator(topPadding: Int = 0) {
    // Throws when no BlockTypeProvider is found.
    val blockTypeProvider = (recyclerView.adapter?.let { kek ->
        kek as? PaginatedRecyclerAdapter
    }?.wrappedAdapter ?: recyclerView.adapter) as BlockTypeProvider
    val tabletUI = Screen.isTabletUI(context)
    val decoration = RoundedCardItemDecoration(
        Screen.dpFloat(18f),
        Screen.dp(8),
        getPosToBlockType = { position ->
            getCardBlockType(blockTypeProvider, tabletUI, topPadding, position)
        }
    )

    setTag(R.id.vk_pending_decoration, decoration)
    recyclerView.safeDoActionWhileNotComputingLayout {
        (getTag(R.id.vk_pending_decoration) as? RecyclerView.ItemDecoration)?.let {
            setItemDecoration(it)
            setTag(R.id.vk_pending_decoration, null)
        }
    }
    updatePaddings(context, true, topPadding)
    if (tabletUI) {
        setDecoration(RecyclerPaginatedTabletDecoration())
    }
}

/**
 * Follows updateRoundedCardDecorator, but passes 20 dp and 8 dp to
 * ProfileRoundedCardItemDecoration with unchanged block types, forwarding useItemOffset.
 */
fun RecyclerPaginatedView.updateRoundedCardProfileDecorator(
    topPadding: Int = 0,
    useItemOffset: (View, RecyclerView) -> Boolean
) {
    val blockTypeProvider = (recyclerView.adapter?.let { kek ->
        kek as? PaginatedRecyclerAdapter
    }?.wrappedAdapter ?: recyclerView.adapter) as BlockTypeProvider
    val tabletUI = Screen.isTabletUI(context)
    val decoration = ProfileRoundedCardItemDecoration(
        Screen.dpFloat(20f),
        Screen.dp(8),
        getPosToBlockType = { position ->
            getPlainBlockType(blockTypeProvider, tabletUI, topPadding, position)
        },
        useItemOffset
    )

    setTag(R.id.vk_pending_decoration, decoration)
    recyclerView.safeDoActionWhileNotComputingLayout {
        (getTag(R.id.vk_pending_decoration) as? RecyclerView.ItemDecoration)?.let {
            setItemDecoration(it)
            setTag(R.id.vk_pending_decoration, null)
        }
    }
    updatePaddings(context, true, topPadding)
    if (tabletUI) {
        setDecoration(RecyclerPaginatedTabletDecoration())
    }
}
