/*
 * Shows a RecyclerView list of identity entries built from IdentityAdapterItem objects, where each
 * item's type picks the view holder and the binding. onCreateViewHolder builds the title and
 * limit-text rows in code and uses Transparent8DpView for type 0. For any other type it inflates
 * the view type as a layout resource id, so those type constants double as layout ids. Tapping a
 * card passes its WebIdentityCard to editIdentity, and tapping an add button passes its identity
 * type to addIdentity. CardDecorationHelper gets this adapter as its card provider and answers
 * block-type queries.
 */
package com.vk.superapp.browser.internal.ui.identity.adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.sdk.VKHost
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.util.Screen
import com.vk.core.view.VkClickableLinkSpan
import com.vk.core.view.VkLinkParser
import com.vk.core.view.VkLinkedTextView
import com.vk.lists.BlockTypeProvider
import com.vk.lists.SimpleAdapter
import com.vk.lists.decoration.CardDecorationHelper
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.identity.WebIdentityCard
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.identity.WebIdentityHelper
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItem
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItemButton
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItemCard
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItemTitle
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterLimitText
import com.vk.superapp.browser.internal.ui.identity.views.Transparent8DpView
import com.vk.superapp.browser.links.DefaultSuperappLinksHandler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale

internal class IdentityListAdapter(
    private val addIdentity: (type: String) -> Unit,
    private val editIdentity: (card: WebIdentityCard) -> Unit
) :
    SimpleAdapter<IdentityAdapterItem, RecyclerView.ViewHolder>(), BlockTypeProvider,
    CardDecorationHelper.SimpleCardProvider {

    /**
     * Built with this adapter as its SimpleCardProvider, so it sees the shouldDrawDivider answers
     * below.
     */
    private val cardDecorationHelper = CardDecorationHelper(this)

    override fun getBlockType(position: Int): Int {
        return cardDecorationHelper.getBlockType(position)
    }

    /**
     * The item's own type field is the view type, and onCreateViewHolder keys on that value.
     */
    override fun getItemViewType(position: Int): Int = getList()[position].type

    override fun itemCount(): Int = itemCount

    /**
     * Dispatches on the holder class, then casts the item. Each view type must only be used with
     * its matching item class, or the cast throws ClassCastException. DescHolder and the type-0
     * holder fall to the else branch because their content is set once at creation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getList()[position]
        when {
            holder is AddButtonHolder -> {
                // The button text is the empty-state text for this item's identity type.
                item as IdentityAdapterItemButton
                (holder.itemView as TextView).text = WebIdentityHelper.getEmptyTextByType(
                    (holder.itemView as TextView).context,
                    item.identityType
                )
            }
            holder is TitleHolder -> {
                item as IdentityAdapterItemTitle
                holder.bindTitle(item.title)
            }
            holder is IdentityHolder -> {
                item as IdentityAdapterItemCard
                holder.bindCard(item)
            }
            holder is LimitTextHolder -> {
                item as IdentityAdapterLimitText
                holder.bindType(item.identityType)
            }
            else -> {
                //ignore
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 also marks the positions where shouldDrawDivider returns true.
            0 -> Transparent8DpView.createViewHolder(
                parent.context
            )
            // Type 4 gets a bare TextView; LimitTextHolder's init applies its padding, color and
            // size.
            4 -> LimitTextHolder(TextView(parent.context))
            // The title row is built in code: 14sp gray medium-font text on one line, 16dp side
            // padding, full width and 42dp tall.
            IdentityAdapterItem.TYPE_TITLE -> {
                TitleHolder(TextView(parent.context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(
                        ContextCompat.getColor(
                            parent.context,
                            R.color.vk_gray_400
                        )
                    )
                    setPadding(
                        Screen.dp(16), 0, Screen.dp(16), 0
                    )
                    maxLines = 1
                    setSingleLine(true)
                    gravity = Gravity.CENTER_VERTICAL
                    lines = 1
                    typeface = ResourcesCompat.getFont(
                        parent.context,
                        R.font.vk_roboto_medium
                    )
                    layoutParams = RecyclerView.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Screen.dp(42)
                    )
                })
            }
            else -> {
                // Every remaining type is inflated as a layout id; attachToRoot is false because
                // RecyclerView attaches the view itself.
                val view = LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
                // Only the blue-button, card and description types are accepted here. Any other
                // value throws IllegalStateException after the inflate has already run.
                when (viewType) {
                    IdentityAdapterItem.TYPE_BLUE_BUTTON -> AddButtonHolder(view)
                    IdentityAdapterItem.TYPE_CARD -> IdentityHolder(view)
                    IdentityAdapterItem.TYPE_DESC -> DescHolder(view)
                    else -> throw IllegalStateException("unsupported this viewType")
                }
            }
        }
    }

    /**
     * A divider is drawn only at type-0 positions.
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        return getItemViewType(position) == 0
    }

    private class DescHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The text is set once, at creation: the description string is parsed for wiki-style
            // links against the VK hosts, and nothing is rebound on scroll.
            itemView.findViewById<VkLinkedTextView>(R.id.identity_desc_text).setText(
                VkLinkParser(VKHost.allHosts()).parseWiki(
                    context = itemView.context,
                    text = itemView.context.getString(R.string.vk_identity_desc),
                    onLinkClickListener = object : VkClickableLinkSpan.OnLinkClickListener {
                        override fun onClick(link: String?) {
                            // Null links are ignored. Each click creates a new links handler and a
                            // new CompositeDisposable.
                            if (link != null) {
                                val linksHandler = DefaultSuperappLinksHandler()
                                linksHandler.handleLink(
                                    context = itemView.context,
                                    link,
                                    compositeDisposable = CompositeDisposable()
                                )
                            }
                        }

                    },
                )
            )
        }
    }

    private class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uppercased with the default locale, so the result can differ between device languages.
         */
        fun bindTitle(title: String) {
            (itemView as TextView).text = title.uppercase()
        }
    }

    private class LimitTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            (itemView as TextView).apply {
                // Fixed 16dp padding on all sides and secondary text color, applied once per
                // holder, not per bind.
                setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
                VkThemeHelperBase.setDynamicTextColor(this, R.attr.vk_text_secondary)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        }

        /**
         * Lowercases the identity type's title with Locale.ROOT and inserts it into the
         * vk_identity_limit_text format string.
         */
        fun bindType(type: String) {
            with(itemView as TextView) {
                text = with((itemView as TextView).context) {
                    this.getString(
                        R.string.vk_identity_limit_text,
                        WebIdentityHelper.getTitleDatByType(
                            context = (itemView as TextView).context,
                            type = type
                        ).lowercase(Locale.ROOT)
                    )
                }
            }
        }
    }

    inner class IdentityHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The item is looked up by adapterPosition at click time, so the current card is
            // passed even after the list has shifted.
            view.setOnClickListenerWithLock {
                editIdentity((getList()[adapterPosition] as IdentityAdapterItemCard).identityCard)
            }
        }

        fun bindCard(
            identityItem: IdentityAdapterItemCard,
        ) {
            // titleView and subtitleView are declared below, but they are initialized during
            // construction, so they are set before any bind call.
            titleView.text = identityItem.identityCard.title
            subtitleView.text = identityItem.identityCard.subTitle
        }

        private val titleView = view.findViewById<TextView>(R.id.title)
        private val subtitleView = view.findViewById<TextView>(R.id.subtitle)
    }

    inner class AddButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            (itemView as TextView).apply {
                typeface = ResourcesCompat.getFont(
                    view.context,
                    R.font.vk_roboto_regular
                )

                // Reads the item at click time and passes its identity type, not the button text.
                setOnClickListenerWithLock {
                    addIdentity((getList()[adapterPosition] as IdentityAdapterItemButton).identityType)
                }

                // Only horizontal padding plus 1dp at the bottom; the vertical size comes from the
                // inflated layout.
                setPadding(
                    Screen.dp(16),
                    0,
                    Screen.dp(16),
                    Screen.dp(1)
                )
            }
        }
    }
}
