/*
 * The conditions are held as nullable fields, where null or empty means the condition is not
 * applied. They are copied in three ways: the copy constructor, Parcel writing and reading, and
 * Java serialization. A new search comes from the Builder or a static factory, and inFolder
 * derives a copy with another folder instead of changing the receiver. acceptVisitor is the one
 * path by which conditions leave the object: it calls the visitor in a fixed order and finishes
 * with onVisitComplete. The server count travels in copies and parcels but is kept out of equals
 * and hashCode.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * The conditions of one mail search: the folder, text, sender, recipient and subject, flags and a
 * range of dates. Each condition that is set is handed to a {@link Visitor}, which turns them into
 * a query (SQL, cache index or IMAP). It also carries the total number of matches the server
 * reported for it.
 */
public class MailboxSearch implements Serializable, Parcelable {

    private static final long serialVersionUID = -2937212855128617353L;

    /**
     * Android's Parcelable contract needs this static CREATOR; createFromParcel hands off to the
     * Parcel constructor, which must read fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<MailboxSearch> CREATOR = new Parcelable.Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel in) {
            return new MailboxSearch(in);
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    /**
     * Null means the search covers all folders.
     */
    private MailBoxFolder mMailBoxFolder;
    /**
     * Null or empty text fields add no condition.
     */
    private String mSearchText;
    private String mFrom;
    private String mTo;
    private String mSubject;
    /**
     * Tri-state flags: null and FALSE both mean the condition is not applied; only TRUE reaches
     * the visitor.
     */
    private Boolean mUnread;
    private Boolean mFlagged;
    private Boolean mWithAttachments;
    private MailItemTransactionCategory mTransactionCategory;
    private MailItemTransactionCategory mSearchCategory;
    /**
     * A date range applies only when both ends are set; one end alone is kept but never visited.
     */
    private SearchBeginDate mBeginDate;
    private SearchEndDate mEndDate;
    /**
     * The number of matches the server reported; 0 until it is set.
     */
    private int mServerItemsCount;

    /**
     * Receives every condition of a search that is set, then {@link #onVisitComplete()}.
     */
    public interface Visitor {

        /**
         * Called with both ends together, never with one alone.
         */
        void onSearchBetweenDates(SearchBeginDate beginDate, SearchEndDate endDate);

        void onSearchCategory(MailItemTransactionCategory category);

        void onSearchFlagged();

        void onSearchFolder(MailBoxFolder folder);

        void onSearchFrom(String from);

        void onSearchSubject(String subject);

        void onSearchText(String searchText);

        void onSearchTo(String to);

        void onSearchTransactionCategory(MailItemTransactionCategory category);

        void onSearchUnread();

        void onSearchWithAttachments();

        void onVisitComplete();
    }

    /**
     * First day of a date range, from its start.
     */
    public static class SearchBeginDate implements Serializable {

        private static final long serialVersionUID = 3383014564460811234L;
        /**
         * Kept as epoch milliseconds, so later changes to the caller's Date don't affect it;
         * getDate builds a new Date each time.
         */
        private final long mTime;

        public SearchBeginDate(Date date) {
            mTime = date.getTime();
        }

        public Date getDate() {
            return new Date(mTime);
        }

        /**
         * Equal by the exact millisecond, not by day: two begin dates on the same day at different
         * times are not equal.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof SearchBeginDate && mTime == ((SearchBeginDate) o).mTime);
        }

        @Override
        public int hashCode() {
            return Long.hashCode(mTime);
        }
    }

    /**
     * Last day of a date range; {@link #getLastDateMillisecondTime()} is the last moment of it.
     */
    public static class SearchEndDate implements Serializable {

        private static final long serialVersionUID = -5208404377457410957L;
        private final long mTime;

        public SearchEndDate(Date date) {
            mTime = date.getTime();
        }

        public Date getDate() {
            return new Date(mTime);
        }

        /**
         * Moves the stored moment to 23:59:59.999 of the same day in the device's default time
         * zone, so a range that ends on a day takes in all of it; e.g. a stored 10:15 gives
         * 23:59:59.999 of that day.
         */
        public Date getLastDateMillisecondTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTime);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return calendar.getTime();
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof SearchEndDate && mTime == ((SearchEndDate) o).mTime);
        }

        @Override
        public int hashCode() {
            return Long.hashCode(mTime);
        }
    }

    public static class Builder {

        /**
         * One hidden instance is filled by the setters; build returns a copy of it, so later
         * setter calls don't change searches already built.
         */
        private final MailboxSearch mSearch = new MailboxSearch();

        public Builder setFolder(MailBoxFolder folder) {
            mSearch.mMailBoxFolder = folder;
            return this;
        }

        /**
         * Passing false stores FALSE, which acceptVisitor treats like an unset flag.
         */
        public Builder setFlagged(boolean flagged) {
            mSearch.mFlagged = flagged;
            return this;
        }

        public Builder setUnread(boolean unread) {
            mSearch.mUnread = unread;
            return this;
        }

        public Builder setWithAttachments() {
            mSearch.mWithAttachments = true;
            return this;
        }

        public MailboxSearch build() {
            return new MailboxSearch(mSearch);
        }
    }

    /**
     * Package-private: outside the package a search comes from the Builder, a factory, a copy or a
     * parcel.
     */
    MailboxSearch() {
    }

    /**
     * A copy with the same conditions and server count.
     */
    public MailboxSearch(MailboxSearch other) {
        // Shallow copy: the folder, category and date objects are shared with the original, not
        // duplicated.
        mMailBoxFolder = other.mMailBoxFolder;
        mSearchText = other.mSearchText;
        mFrom = other.mFrom;
        mTo = other.mTo;
        mSubject = other.mSubject;
        mUnread = other.mUnread;
        mFlagged = other.mFlagged;
        mWithAttachments = other.mWithAttachments;
        mTransactionCategory = other.mTransactionCategory;
        mSearchCategory = other.mSearchCategory;
        mBeginDate = other.mBeginDate;
        mEndDate = other.mEndDate;
        mServerItemsCount = other.mServerItemsCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added to the other at the same place, or every later field is read wrongly.
     */
    protected MailboxSearch(Parcel in) {
        mMailBoxFolder = (MailBoxFolder) in.readSerializable();
        mSearchText = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mSubject = in.readString();
        // readValue gives back null for a flag written as null, so an unset flag stays null rather
        // than becoming false.
        mUnread = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mFlagged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mWithAttachments = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mTransactionCategory = (MailItemTransactionCategory) in.readSerializable();
        mSearchCategory = (MailItemTransactionCategory) in.readSerializable();
        mBeginDate = (SearchBeginDate) in.readSerializable();
        mEndDate = (SearchEndDate) in.readSerializable();
        mServerItemsCount = in.readInt();
    }

    /**
     * The same search in the given folder, or in all folders for null.
     */
    public MailboxSearch inFolder(@Nullable MailBoxFolder folder) {
        // Copies first, so the receiver keeps its own folder; the server count is carried over
        // too.
        MailboxSearch search = new MailboxSearch(this);
        search.mMailBoxFolder = folder;
        return search;
    }

    /**
     * A search for mail from the given address, in all folders.
     */
    public static MailboxSearch createSearchForFrom(String from) {
        MailboxSearch search = new MailboxSearch();
        // Every other condition stays null, so only the sender condition reaches a visitor.
        search.mFrom = from;
        return search;
    }

    /**
     * A search for mail with the given text anywhere, in all folders.
     */
    public static MailboxSearch createSearchForText(String text) {
        MailboxSearch search = new MailboxSearch();
        search.mSearchText = text;
        return search;
    }

    /**
     * A search for mail to the given address, in all folders.
     */
    public static MailboxSearch createSearchForTo(String to) {
        MailboxSearch search = new MailboxSearch();
        search.mTo = to;
        return search;
    }

    /**
     * A search for mail with the given subject, in all folders.
     */
    public static MailboxSearch createSearchForSubject(String subject) {
        MailboxSearch search = new MailboxSearch();
        search.mSubject = subject;
        return search;
    }

    /**
     * Hands each condition that is set to the visitor, then completes the visit.
     */
    public <T extends Visitor> T acceptVisitor(T visitor) {
        // The calls come in a fixed order: folder, text, from, to, subject, unread, flagged,
        // attachments, transaction category, search category, dates; a visitor that builds its
        // query piece by piece gets the parts in this order.
        if (mMailBoxFolder != null) {
            visitor.onSearchFolder(mMailBoxFolder);
        }
        // TextUtils.isEmpty skips both null and an empty string, so an empty text field adds no
        // condition.
        if (!TextUtils.isEmpty(mSearchText)) {
            visitor.onSearchText(mSearchText);
        }
        if (!TextUtils.isEmpty(mFrom)) {
            visitor.onSearchFrom(mFrom);
        }
        if (!TextUtils.isEmpty(mTo)) {
            visitor.onSearchTo(mTo);
        }
        if (!TextUtils.isEmpty(mSubject)) {
            visitor.onSearchSubject(mSubject);
        }
        if (Boolean.TRUE.equals(mUnread)) {
            visitor.onSearchUnread();
        }
        if (Boolean.TRUE.equals(mFlagged)) {
            visitor.onSearchFlagged();
        }
        if (Boolean.TRUE.equals(mWithAttachments)) {
            visitor.onSearchWithAttachments();
        }
        if (mTransactionCategory != null) {
            visitor.onSearchTransactionCategory(mTransactionCategory);
        }
        if (mSearchCategory != null) {
            visitor.onSearchCategory(mSearchCategory);
        }
        // Both ends are needed; a search with only one end set adds no date condition.
        if (mBeginDate != null && mEndDate != null) {
            visitor.onSearchBetweenDates(mBeginDate, mEndDate);
        }
        // Called even when no condition was visited at all.
        visitor.onVisitComplete();
        // Returns the visitor typed as passed in, so the caller can read the query it built
        // without a cast.
        return visitor;
    }

    public MailBoxFolder getMailBoxFolder() {
        return mMailBoxFolder;
    }

    /**
     * The folder id as sent in a search query, or an empty string when all folders are searched.
     */
    public String getFolderQueryValue() {
        // The folder's Long id is turned into text by String.valueOf, e.g. id 42 gives "42".
        return mMailBoxFolder != null ? String.valueOf(mMailBoxFolder.getId()) : "";
    }

    public String getSearchText() {
        return mSearchText;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getSubject() {
        return mSubject;
    }

    public Boolean getUnread() {
        return mUnread;
    }

    public Boolean getWithAttachments() {
        return mWithAttachments;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public MailItemTransactionCategory getSearchCategory() {
        return mSearchCategory;
    }

    public SearchBeginDate getBeginDate() {
        return mBeginDate;
    }

    public SearchEndDate getEndDate() {
        return mEndDate;
    }

    public int getServerItemsCount() {
        return mServerItemsCount;
    }

    /**
     * Set once the server answers; it has no effect on equals or hashCode, so a search keeps its
     * place in hash sets and maps when its count changes.
     */
    public void setServerItemsCount(int serverItemsCount) {
        mServerItemsCount = serverItemsCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The folder, categories and dates go through Java serialization inside the parcel, while
        // strings and flags use the parcel's own writers.
        dest.writeSerializable(mMailBoxFolder);
        dest.writeString(mSearchText);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mSubject);
        // writeValue keeps a null flag apart from false, matching readValue in the Parcel
        // constructor.
        dest.writeValue(mUnread);
        dest.writeValue(mFlagged);
        dest.writeValue(mWithAttachments);
        dest.writeSerializable(mTransactionCategory);
        dest.writeSerializable(mSearchCategory);
        dest.writeSerializable(mBeginDate);
        dest.writeSerializable(mEndDate);
        // Written last, so it is read last as well.
        dest.writeInt(mServerItemsCount);
    }

    /**
     * Searches are equal by their conditions; the server count is left out, as it is a result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailboxSearch that = (MailboxSearch) o;
        // The folder is compared with MailBoxFolder.equals, which includes its counters, so the
        // same search on a folder whose counts have since changed is not equal.
        return Objects.equals(mMailBoxFolder, that.mMailBoxFolder)
                && Objects.equals(mSearchText, that.mSearchText)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mTo, that.mTo)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mUnread, that.mUnread)
                && Objects.equals(mFlagged, that.mFlagged)
                && Objects.equals(mWithAttachments, that.mWithAttachments)
                && mTransactionCategory == that.mTransactionCategory
                && mSearchCategory == that.mSearchCategory
                && Objects.equals(mBeginDate, that.mBeginDate)
                && Objects.equals(mEndDate, that.mEndDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, leaving out the server count, so equal
        // searches hash alike; the folder part uses MailBoxFolder's hash of its id and account.
        return Objects.hash(mMailBoxFolder, mSearchText, mFrom, mTo, mSubject, mUnread, mFlagged,
                mWithAttachments, mTransactionCategory, mSearchCategory, mBeginDate, mEndDate);
    }
}
