/*
 * Persists one recent search in the recent_search table as a single search type, a search text and
 * the time the object was created. The MailboxSearch constructor takes the first non-empty value
 * among to, from and subject, in that order, and otherwise falls back to the free search text with
 * type TEXT. The type is stored by its enum name.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch implements Serializable, Identifier<Long> {

    public static final long MAX_RECENT_SEARCHES_COUNT = 10;

    public static final String TABLE_NAME = "recent_search";

    public static final String COLUMN_NAME_SEARCH_DATE = "search_date";
    public static final String COLUMN_NAME_SEARCH_TYPE = "search_type";
    public static final String COLUMN_NAME_SEARCH_TEXT = "search_text";

    private static final long serialVersionUID = 3861686185805185789L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COLUMN_NAME_SEARCH_DATE)
    private long mSearchDate;

    /**
     * ENUM_STRING stores the constant's name, so reordering SearchType constants leaves existing
     * rows intact, while renaming a constant stops old rows from mapping back to it.
     */
    @DatabaseField(columnName = COLUMN_NAME_SEARCH_TYPE, dataType = DataType.ENUM_STRING)
    private SearchMailsFragment.SearchType mSearchType;

    @DatabaseField(columnName = COLUMN_NAME_SEARCH_TEXT)
    private String mSearchText;

    public RecentMailboxSearch() {
    }

    public RecentMailboxSearch(MailboxSearch search) {
        super();
        // Only one field survives. A search with both from and subject filled is saved as FROM
        // with the from text, and the subject is dropped. TextUtils.isEmpty treats null and ""
        // alike.
        if (!TextUtils.isEmpty(search.getTo())) {
            setSearchType(SearchMailsFragment.SearchType.TO);
            setSearchText(search.getTo());
        } else if (!TextUtils.isEmpty(search.getFrom())) {
            setSearchType(SearchMailsFragment.SearchType.FROM);
            setSearchText(search.getFrom());
        } else if (!TextUtils.isEmpty(search.getSubject())) {
            setSearchType(SearchMailsFragment.SearchType.SUBJECT);
            setSearchText(search.getSubject());
        } else {
            // The fallback keeps the search text even when it is null or empty.
            setSearchText(search.getSearchText());
            setSearchType(SearchMailsFragment.SearchType.TEXT);
        }
        // Stamped with wall-clock milliseconds when the object is constructed, not when the row is
        // written.
        setSearchDate(System.currentTimeMillis());
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    public long getSearchDate() {
        return mSearchDate;
    }

    public void setSearchDate(long searchDate) {
        mSearchDate = searchDate;
    }

    public SearchMailsFragment.SearchType getSearchType() {
        return mSearchType;
    }

    public void setSearchType(SearchMailsFragment.SearchType searchType) {
        mSearchType = searchType;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String searchText) {
        mSearchText = searchText;
    }

    /**
     * Identity is the date, text and type. The generated id is left out, so a search built in
     * memory equals the copy loaded back from its row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecentMailboxSearch that = (RecentMailboxSearch) o;

        if (mSearchDate != that.mSearchDate) return false;
        if (!Objects.equals(mSearchText, that.mSearchText)) return false;
        if (mSearchType != that.mSearchType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = mSearchText != null ? mSearchText.hashCode() : 0;
        result = 31 * result + (mSearchType != null ? mSearchType.hashCode() : 0);
        result = 31 * result + (int) (mSearchDate ^ (mSearchDate >>> 32));
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns only the raw search text, so string-based displays show the query itself without
        // its type.
        return mSearchText;
    }
}
