/*
 * Declares a listenable cache of mail search results, with extra operations to clear letters and
 * to reload. Its key compares only the query and the filters.
 */
package ru.pelraro.search.metasearch.data.cache

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult

interface MailCache :
    ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> {
    suspend fun clearLetters()
    suspend fun reload()

    /**
     * For example, keys built from "a", page 1 and no filters and from "a", page 2 and no filters
     * are equal and hash alike, so a hash-based map holds a single entry for both.
     */
    class MailCacheKey(val query: String, val pagingData: PagingData, val mailFiltersData: MailFiltersData?) {
        // pagingData is not part of equality or the hash code.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes means a subclass instance is never equal to a plain key.
            if (other?.javaClass != javaClass) return false

            other as MailCacheKey

            if (query != other.query) return false
            if (mailFiltersData != other.mailFiltersData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            // Null filters add 0 to the hash.
            result = 31 * result + (mailFiltersData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "MailCacheKey(query=$query, pagingData=$pagingData, mailFiltersData=$mailFiltersData)"
        }
    }
}
