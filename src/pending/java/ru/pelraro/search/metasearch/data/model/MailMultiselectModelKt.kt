/*
 * Provides range helpers behind the selection model's position set: a comparator that orders
 * ranges, and union, subtraction, overlap and insertion-shift operations that each return a sorted
 * set. Also builds copies of a MailLetter with a changed selected argument.
 */
@file:JvmName("MailMultiselectModelKt")

package ru.pelraro.search.metasearch.data.model

import kotlin.math.max
import kotlin.math.min
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Returns one range when the two overlap or touch, otherwise both. Example: 1..2 with 3..5 gives
 * {1..5}, and 1..2 with 4..5 gives {1..2, 4..5}.
 */
fun IntRange.unionRanges(range: IntRange): Set<IntRange> {
    return if (isBeforeRange(range) || isAfterRange(range)) {
        if (this.first == range.last + 1 || this.last == range.first - 1) {
            sortedSetOf(
                    ::compareRanges,
                    IntRange(minOf(this.first, range.first), maxOf(this.last, range.last))
            )
        } else {
            sortedSetOf(::compareRanges, this, range)
        }
    } else {
        // Reached on overlap or when either side is empty, because isBeforeRange and isAfterRange
        // are false for empty ranges.
        when {
            this.isEmpty() -> sortedSetOf(::compareRanges, range)
            range.isEmpty() -> sortedSetOf(::compareRanges, this)
            else -> {
                val newFirst = min(this.first, range.first)
                val newLast = max(this.last, range.last)
                when {
                    // An existing instance is returned when it already covers both ranges, which
                    // keeps the identity checks in the selection model working.
                    this.first == newFirst && this.last == newLast -> sortedSetOf(::compareRanges, this)
                    range.first == newFirst && range.last == newLast -> sortedSetOf(::compareRanges, range)
                    else -> sortedSetOf(::compareRanges, IntRange(newFirst, newLast))
                }
            }
        }
    }
}

/**
 * Empty ranges sort first, then ranges are ordered by first and then by last. Two ranges compare
 * equal only when their bounds match or both are empty.
 */
fun compareRanges(lhs: IntRange, rhs: IntRange): Int {
    return when {
        lhs.isEmpty() && !rhs.isEmpty() -> -1
        !lhs.isEmpty() && rhs.isEmpty() -> 1
        else -> when {
            lhs.first < rhs.first -> -1
            lhs.first > rhs.first -> 1
            else -> when {
                lhs.last < rhs.last -> -1
                lhs.last > rhs.last -> 1
                else -> 0
            }
        }
    }
}

fun IntRange.containsRange(other: IntRange): Boolean {
    return !this.isEmpty() && !other.isEmpty() && this.first <= other.first && this.last >= other.last
}

// Shifts this range by the length of an inserted range, splitting it when the insertion starts inside it.
fun IntRange.excludeRange(range: IntRange): Set<IntRange> {
    return if (this.isEmpty() || range.isEmpty() || this.isBeforeRange(range)) {
        sortedSetOf(::compareRanges, this)
    } else {
        // For an inserted range built as start..start+count, this difference equals count.
        val oldRangeLength = range.last - range.first
        if (this.first >= range.first) {
            sortedSetOf(::compareRanges, IntRange(this.first + oldRangeLength, this.last + oldRangeLength))
        } else {
            // The insertion starts inside this range, so it splits around the inserted rows.
            // Example: 5..7 with 2 rows at 6 (range 6..8) gives {5..5, 8..9}.
            sortedSetOf(
                ::compareRanges,
                IntRange(this.first, range.first - 1),
                IntRange(range.last, this.last + oldRangeLength)
            )
        }
    }
}

/**
 * True when one range contains the other or an end of this falls inside other. Example: 3..6 and
 * 5..9 overlap because 6 lies in 5..9.
 */
fun IntRange.overlapsRange(other: IntRange): Boolean {
    return !this.isEmpty() && !other.isEmpty() && (containsRange(other) ||
            (this.first in other.first..other.last ||
                    this.last in other.first..other.last))
}

fun IntRange.isBeforeRange(other: IntRange): Boolean {
    return !this.isEmpty() && !other.isEmpty() && this.last < other.first
}

fun IntRange.isAfterRange(other: IntRange): Boolean {
    return !this.isEmpty() && !other.isEmpty() && this.first > other.last
}

/**
 * Returns the same instance when o() already equals the requested value. Otherwise it copies every
 * other constructor argument in order, with the new value passed fourteenth.
 */
fun SearchResultUi.MailLetter.withSelected(selected: Boolean): SearchResultUi.MailLetter {
    if (this.o() == selected) {
        return this
    }
    return SearchResultUi.MailLetter(
        this.g(),
        this.m(),
        this.l(),
        this.j(),
        this.c(),
        this.f(),
        this.b(),
        this.h(),
        this.k(),
        this.a(),
        this.p(),
        this.q(),
        this.n(),
        selected,
        this.d(),
        this.e(),
        this.i()
    )
}
fun IntRange.subtractRange(other: IntRange): Set<IntRange> {
    return when {
        this.isEmpty() || other.isEmpty() -> sortedSetOf(::compareRanges, this)
        this.isBeforeRange(other) || this.isAfterRange(other) -> sortedSetOf(::compareRanges, this)
        else -> {
            // newFirst..newLast is the intersection. The cases keep whatever part of this lies
            // outside it. Example: 1..5 minus 3..3 gives {1..2, 4..5}, 1..5 minus 1..2 gives
            // {3..5}, and full coverage gives an empty set.
            val newFirst = max(this.first, other.first)
            val newLast = min(this.last, other.last)
            when {
                this.first == newFirst && this.last == newLast -> sortedSetOf(::compareRanges)
                this.first == newFirst -> sortedSetOf(::compareRanges, IntRange(newLast + 1, this.last))
                this.last == newLast -> sortedSetOf(::compareRanges, IntRange(this.first, newFirst - 1))
                else -> sortedSetOf(
                    ::compareRanges,
                    IntRange(this.first, newFirst - 1),
                    IntRange(newLast + 1, this.last)
                )
            }
        }
    }
}
