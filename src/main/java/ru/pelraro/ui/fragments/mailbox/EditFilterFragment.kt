/*
 * Reuses the new-filter form to edit a filter. The filter is looked up by id among the account's
 * filters, and its sender addresses go into the arguments before the base presenter is set up. Its
 * folder and read mark are then pushed into that presenter. Saving opens UpdateFilterProgress with
 * the filter id, targeted at this fragment under FILTER_ADDED_SUCCESS.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.data.entities.Filter
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.UpdateFilterProgress

/**
 * The filter form filled with an existing filter of the account ("filter_id"); saving changes
 * that filter instead of adding one.
 */
class EditFilterFragment : NewFilterFragment() {

    override val titleRes: Int
        get() = R.string.edit_filter

    private val filterId: String?
        get() = requireArguments().getString("filter_id")

    /**
     * Returns the first of the account's filters whose id equals filterId, or null when none
     * matches; in that case nothing is prefilled.
     */
    private fun findFilter(): Filter? =
        CommonDataManager.getInstance(requireContext())
            .getFilters(requireArguments().getString("account_name", ""))
            .firstOrNull { it.id == filterId }

    override fun initPresenter(savedInstanceState: Bundle?) {
        // A recreated screen keeps what was edited; the first time the form starts from the filter.
        val filter = if (savedInstanceState == null) findFilter() else null
        // Only conditions with isFrom add an address. For example, two sender conditions and one
        // other give a two-element from_emails array, stored before super.initPresenter runs.
        filter?.let { found ->
            requireArguments().putStringArray("from_emails", found.conditions.filter { it.isFrom }.map { it.value }.toTypedArray())
        }
        super.initPresenter(savedInstanceState)
        // The folder and read mark are applied once the base has set up its presenter.
        // onMarkAsReadClicked(false) is only called for a filter that marks mail as read.
        filter?.let {
            getFilterPresenter().onFolderSelected(it.destFolder, it.getDestFolderName(requireContext()))
            if (it.isRead) {
                getFilterPresenter().onMarkAsReadClicked(false)
            }
        }
    }

    override fun showCreateFilterProgress(
        accountName: String,
        fromEmails: List<String>,
        folderId: Long,
        isMarkAsRead: Boolean,
        isApplyToInbox: Boolean
    ) {
        UpdateFilterProgress.newInstance(
            accountName,
            buildFilterParameters(fromEmails, folderId, isMarkAsRead, isApplyToInbox),
            filterId
        ).apply {
            setTargetWithRequestCode(this@EditFilterFragment, RequestCode.FILTER_ADDED_SUCCESS)
        }.show(parentFragmentManager, "progress_dialog")
    }

    companion object {
        @JvmStatic
        fun newInstance(filterId: String?, accountName: String): Fragment {
            return EditFilterFragment().apply {
                arguments = bundleOf(
                    "filter_id" to filterId,
                    "account_name" to accountName
                )
            }
        }
    }
}
