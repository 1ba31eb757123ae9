/*
 * Binds a footer that shows a stack of friend avatars with a description, handing the photos and
 * text to UserStackPhotoManager at a 24dp avatar size. On tablets it also restyles the row. When a
 * card sits above, the footer takes that card's background with two rounded corners and puts its
 * content in a fixed-width framed area. Otherwise it becomes a full-width plain row.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setLayoutWidth
import com.vk.core.extensions.updatePadding
import com.vk.core.extensions.view
import com.vk.core.util.Screen
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.UserStackPhotoManager
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

internal class FooterUserStackViewHolder(container: ViewGroup) :
    VKAppsCatalogSectionViewHolder<CatalogItem.Footer.UserStack>(
        R.layout.vk_item_apps_catalog_user_stack_footer, container
    ) {
    private companion object {
        @Deprecated("")
        private val avatarSize = Screen.dp(24)
    }

    /**
     * Created on the first bind, then reused for every later item this holder shows.
     */
    private val userStackPhotoManager by lazy { UserStackPhotoManager() }
    private val contentFrame: View = view(R.id.content_frame)
    private val titleView: TextView = view(R.id.friends_user_stack_title)
    private val photosView: ImageView = view(R.id.friends_user_stack_photos)

    override fun onBind(item: CatalogItem.Footer.UserStack) {
        userStackPhotoManager.loadFriendsPhotos(
            item.footer.description, item.footer.profiles, photosView, titleView, avatarSize
        )

        // On phones only the photos and text are bound; padding and backgrounds are left as the
        // layout defines them.
        if (Screen.isDeviceTablet(itemView.context)) {
            val contentBackgroundColor = itemView.context.resolveColor(R.attr.vk_background_content)

            val cardAbove = this.item.cardAbove
            if (cardAbove != null) {
                // The card case uses 0 top and 12dp bottom padding, where the plain case uses 10dp
                // for each.
                itemView.updatePadding(top = 0, bottom = Screen.dp(12))

                // Uses the card's themed background color when one resolves, otherwise the content
                // background color.
                val cardAboveBackgroundColor = Utils.getColorByThemeOrDefault(
                    cardAbove.backgroundColor, contentBackgroundColor
                )

                itemView.background = Utils.createRoundRectDrawable(
                    cardAboveBackgroundColor,
                    0f,
                    0f,
                    Screen.dpFloat(10f),
                    Screen.dpFloat(10f)
                )

                // The frame width matches the tablet app-card content width of 376dp, with a 16dp
                // inset on each side.
                contentFrame.setLayoutWidth(Const.Tablet.APP_CARD_CONTENT_WIDTH)
                contentFrame.updatePadding(left = Screen.dp(16), right = Screen.dp(16))

                contentFrame.background = Utils.createRoundRectDrawable(
                    contentBackgroundColor, 0f, 0f, Screen.dpFloat(10f), Screen.dpFloat(10f)
                )
            } else {
                // Every property set in the card branch is reset here, because a recycled holder
                // may last have shown a footer with a card above.
                itemView.updatePadding(top = Screen.dp(10), bottom = Screen.dp(10))

                itemView.setBackgroundColor(itemView.context.resolveColor(R.attr.vk_background_content))

                contentFrame.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                contentFrame.updatePadding(left = 0, right = 0)

                contentFrame.background = null
            }
        }
    }
}
