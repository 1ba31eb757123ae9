/*
 * Tracks which mail letters in a search result list are selected, storing them both as sorted
 * ranges of adapter positions and as letters keyed by g(). Long presses and taps first enter
 * selection mode through startSelection, then mark or unmark one position. Each change updates the
 * range set, swaps the letter for a withSelected copy in a fresh list submitted to the adapter,
 * and notifies the attached controller. An adapter observer shifts the stored ranges when rows are
 * inserted. Nothing is selected until setSelectionEnabled(true) is called.
 */
package ru.pelraro.search.metasearch.data.model

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.search.SearchAdapter
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class MailMultiselectModel(private val _adapter: SearchAdapter) {
    private var selectionEnabled = false
    /**
     * True between startSelection and stopSelection or resetSelection; the tap handlers call
     * startSelection, so any accepted tap turns it on.
     */
    private var selecting = false
    private var pendingRange = false
    private var controller: MailMultiselectController? = null
    /**
     * Ranges of adapter positions, ordered by compareRanges, so two ranges with the same bounds
     * count as one element.
     */
    private val selectedRanges = sortedSetOf<IntRange>(::compareRanges)
    /**
     * Keyed by each stored letter's g(), the same key isLetterSelected looks up.
     */
    private val selectedLetters = HashMap<String, SearchResultUi.MailLetter>()

    init {
        _adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {

            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {

            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {

            }

            // Passes every stored range through excludeRange so positions follow the inserted
            // rows. Example: 2 rows inserted at 3 give the range 3..5, and a stored 5..7 becomes
            // 7..9.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val rangeEnd = positionStart + itemCount
                val currentPreviousRange = IntRange(positionStart, rangeEnd)
                val removedRanges = sortedSetOf<IntRange>(::compareRanges)

                val shiftedRanges = sortedSetOf<IntRange>(::compareRanges)
                for (rangeI in selectedRanges) {
                    shiftedRanges.addAll(rangeI.excludeRange(currentPreviousRange))
                }
                selectedRanges.clear()
                selectedRanges.addAll(shiftedRanges)
            }
        })
    }

    /**
     * Builds a new mutable list with the adapter's current items, so one item can be replaced and
     * the result passed to submitList without writing into the list the adapter already holds.
     */
    private fun currentItems(): MutableList<SearchResultUi> {
        return _adapter.currentList.let { list ->
            val size = list.size
            val newList = ArrayList<SearchResultUi>(size)
            for (i in 0 until size) {
                newList.add(list[i])
            }
            newList
        }
    }

    /**
     * floor and ceiling are the nearest stored ranges at or before and at or after the position.
     * When either is missing it falls back to currentPosition itself. Example: stored {1..2,
     * 6..7}, adding 3..3 merges with 1..2 into 1..3 but not with 6..7, so the third branch stores
     * {1..3, 6..7}.
     */
    private fun addRangeToSelection(currentPosition: IntRange) {
        var previousRange = selectedRanges.floor(currentPosition) ?: currentPosition
        var followingRange = selectedRanges.ceiling(currentPosition) ?: currentPosition

        selectedRanges.remove(previousRange)
        selectedRanges.remove(followingRange)

        // Reference equality holds when both lookups return the same stored range, or when both
        // are missing and fall back to the same argument.
        if (previousRange === followingRange) {
            selectedRanges.addAll(previousRange.unionRanges(currentPosition))
            return
        }

        val currentPreviousRange = currentPosition.unionRanges(previousRange)
        val currentFollowingRange = currentPosition.unionRanges(followingRange)

        // A size of 2 means the position neither touches nor overlaps that neighbour, and a size
        // of 1 means they were merged.
        if (currentPreviousRange.size == 2 && currentFollowingRange.size == 2) {
            selectedRanges.addAll(currentPreviousRange)
            selectedRanges.addAll(currentFollowingRange)
        } else if (currentPreviousRange.size == 1 && currentFollowingRange.size == 1) {
            selectedRanges.addAll(currentPreviousRange.first().unionRanges(currentFollowingRange.first()))
        } else if (currentPreviousRange.size == 1) {
            selectedRanges.addAll(currentPreviousRange)
            selectedRanges.add(followingRange)
        } else {
            selectedRanges.add(previousRange)
            selectedRanges.addAll(currentFollowingRange)
        }
    }

    /**
     * Only the nearest stored ranges on each side are checked for overlap with the position.
     */
    private fun isRangeSelected(currentPosition: IntRange): Boolean {
        val previousRange = selectedRanges.floor(currentPosition)
        var followingRange = selectedRanges.ceiling(currentPosition)
        return (previousRange != null && previousRange.overlapsRange(currentPosition)) ||
                (followingRange != null && followingRange.overlapsRange(currentPosition))
    }

    /**
     * Example: stored {1..5}, removing 3..3 finds floor 1..5 and no ceiling. 1..5 minus 3..3 gives
     * {1..2, 4..5}, and the fallback 3..3 minus itself adds nothing.
     */
    private fun removeRangeFromSelection(currentPosition: IntRange) {
        var previousRange = selectedRanges.floor(currentPosition) ?: currentPosition
        var followingRange = selectedRanges.ceiling(currentPosition) ?: currentPosition

        selectedRanges.remove(previousRange)
        selectedRanges.remove(followingRange)

        if (previousRange === followingRange) {
            selectedRanges.addAll(previousRange.subtractRange(currentPosition))
            return
        }

        selectedRanges.addAll(previousRange.subtractRange(currentPosition))
        selectedRanges.addAll(followingRange.subtractRange(currentPosition))
    }

    /**
     * Clears only this model's state. Letters already flagged in the adapter list keep that flag
     * here.
     */
    private fun resetSelection() {
        selecting = false
        pendingRange = false
        selectedLetters.clear()
        selectedRanges.clear()
    }

    private fun selectItem(
            currentPosition: IntRange,
            adapterItems: MutableList<SearchResultUi>,
            letter: SearchResultUi.MailLetter
    ) {
        addRangeToSelection(currentPosition)
        var changedLetter = letter
        // withSelected(true) returns a new letter only when o() is false. An unchanged letter
        // causes no resubmission.
        if (!changedLetter.o()) {
            changedLetter = changedLetter.withSelected(true)
            adapterItems[currentPosition.first] = changedLetter
            _adapter.submitList(adapterItems)
        }
        selectedLetters[changedLetter.g()] = changedLetter
        controller?.h(setOf(changedLetter))
    }

    private fun deselectItem(
            currentPosition: IntRange,
            adapterItems: MutableList<SearchResultUi>,
            letter: SearchResultUi.MailLetter
    ) {
        removeRangeFromSelection(currentPosition)
        var changedLetter = letter
        if (changedLetter.o()) {
            changedLetter = changedLetter.withSelected(false)
            adapterItems[currentPosition.first] = changedLetter
            _adapter.submitList(adapterItems)
        }
        selectedLetters.remove(changedLetter.g())
        controller?.i(setOf(changedLetter))
    }

    /**
     * Does nothing while disabled or already selecting. Otherwise it starts from an empty
     * selection, calls the controller's f() and rebinds all rows.
     */
    fun startSelection() {
        if (!isSelectionEnabled() || isSelecting()) {
            return
        }
        resetSelection()
        selecting = true
        controller?.f()
        _adapter.notifyDataSetChanged()
    }

    fun isSelecting(): Boolean = selecting

    fun isSelectionEnabled(): Boolean = selectionEnabled

    fun isLetterSelected(mailLetterId: String) = selectedLetters.containsKey(mailLetterId)

    /**
     * Rebinds every row after clearing, so views reading isLetterSelected see an empty selection.
     */
    fun stopSelection() {
        if (!isSelectionEnabled() || !isSelecting()) {
            return
        }
        resetSelection()
        controller?.g()
        _adapter.notifyDataSetChanged()
    }

    /**
     * The first controller attached is kept, and later calls are ignored.
     */
    fun attachController(controller: MailMultiselectController) {
        if (this.controller == null) {
            this.controller = controller
        }
    }

    /**
     * A long press can only add a position, never remove one. Non-letter rows are ignored, but
     * selection mode still starts. adapterPosition must be a valid index of the current list.
     */
    fun onItemLongPress(adapterPosition: Int) {
        if (!selectionEnabled) {
            return
        }
        startSelection()
        val currentPosition = IntRange(adapterPosition, adapterPosition)

        val adapterItems = currentItems()
        val letter = adapterItems[adapterPosition]

        if (!isRangeSelected(currentPosition) && letter is SearchResultUi.MailLetter) {
            selectItem(currentPosition, adapterItems, letter)
        }
    }

    /**
     * stopSelection runs before the flag changes because it returns early when selection is
     * disabled. Disabling therefore ends an active session while the flag is still true.
     */
    fun setSelectionEnabled(value: Boolean) {
        if (this.selectionEnabled == value) return
        stopSelection()
        selectionEnabled = value
    }

    fun toggleSelection2(adapterPosition: Int) {
        if (!selectionEnabled) {
            return
        }
        startSelection()
        val currentPosition = IntRange(adapterPosition, adapterPosition)

        val adapterItems = currentItems()
        val letter = adapterItems[adapterPosition]

        // Tapping a letter flips its membership: a selected position is removed and an unselected
        // one is added.
        if (letter is SearchResultUi.MailLetter) {
            if (isRangeSelected(currentPosition)) {
                deselectItem(currentPosition, adapterItems, letter)
            } else {
                selectItem(currentPosition, adapterItems, letter)
            }
        }

        Log.d("javaClass", "toggleSelection()")
    }
}
