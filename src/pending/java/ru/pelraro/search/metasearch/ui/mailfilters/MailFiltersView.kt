/*
 * Builds a horizontally scrolling row of mail filter chips and passes their taps on. The init
 * block sets the layout, inflates the chips into this view and gives each of the five chips a
 * click listener tied to one filter type. A tap notifies the filter click listener with the type
 * and the sticky filters helper with the chip's id, and scroll offsets also go to the helper.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.pelraro.search.common.extension.dpToPx
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchViewMailFiltersBinding
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

class MailFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    val filtersContainer: ChipGroup
    val moreChip: Chip
    private val binding: SuperappsearchViewMailFiltersBinding

    private var stickyFiltersHelper: StickyFiltersHelper? = null
    private var filterClickListener: OnFilterClickListener? = null

    init {
        // Builds margin params from the XML attributes, then setMargins replaces all four margins
        // with an 8 dp bottom margin and zero on the other sides.
        setLayoutParams(
            ViewGroup.MarginLayoutParams(
                context,
                attrs
            ).apply {
                setMargins(
                    0,
                    0,
                    0,
                    dpToPx(8)
                )
            }
        )
        // The 14 dp side padding combined with clipToPadding false lets chips scroll through the
        // padding area instead of being cut at its edge.
        setPaddingRelative(
            dpToPx(14),
            0,
            dpToPx(14),
            0
        )
        setClipToPadding(false)
        setHorizontalScrollBarEnabled(false)
        setBackgroundColor(context.getColorCompat(R.color.mail_filters_background))
        // inflate attaches the layout to this view and returns this view, so the binding finds the
        // chips among its children.
        binding = SuperappsearchViewMailFiltersBinding
            .bind(
                inflate(
                    context,
                    R.layout.superappsearch_view_mail_filters,
                    this
                )
            )
        binding.filtersAll.apply {
            bindFilterChip(
                this,
                SearchResultUi.MailFilters.Type.ALL
            )
        }
        binding.filtersTo.apply {
            bindFilterChip(
                this,
                SearchResultUi.MailFilters.Type.TO
            )
        }
        binding.filtersFrom.apply {
            bindFilterChip(
                this,
                SearchResultUi.MailFilters.Type.FROM
            )
        }
        binding.filtersSubject.apply {
            bindFilterChip(
                this,
                SearchResultUi.MailFilters.Type.SUBJECT
            )
        }
        binding.filtersMore.apply {
            bindFilterChip(
                this,
                SearchResultUi.MailFilters.Type.MORE
            )
        }
        // These lookups depend on the layout already being inflated above, so they must stay after
        // the inflate call.
        filtersContainer = findViewById<ChipGroup>(R.id.filters_container)
        moreChip = findViewById<Chip>(R.id.filters_more)
    }

    private fun bindFilterChip(
        view: View,
        type: SearchResultUi.MailFilters.Type
    ) {
        view.setOnClickListener {
            onFilterChipClicked(
                type,
                view
            )
        }
    }

    private fun onFilterChipClicked(
        filterType: SearchResultUi.MailFilters.Type,
        filterView: View
    ) {
        // The listener gets the type before the helper gets the chip id, and each call is skipped
        // while its receiver is unset.
        filterClickListener?.onFilterClick(filterType)
        stickyFiltersHelper?.onFilterClick(filterView.id)
    }

    fun setFilterClickListener(listener: OnFilterClickListener) {
        filterClickListener = listener
    }

    fun setStickyFiltersHelper(helper: StickyFiltersHelper) {
        stickyFiltersHelper = helper
    }

    fun setMoreSelected(isSelected: Boolean) {
        // The selected state and the color resource passed to M are both chosen by the same flag.
        moreChip.setSelected(isSelected)
        moreChip.M(if (isSelected) R.color.mail_filter_more_selected else R.color.mail_filter_more_unselected)
    }

    interface OnFilterClickListener {
        fun onFilterClick(filterType: SearchResultUi.MailFilters.Type)
    }

    /**
     * The helper receives only the new horizontal offset, and only after the base class has
     * handled the scroll.
     */
    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        stickyFiltersHelper?.onScrollChanged(left)
    }
}
