/*
 * Holds a snapshot of push filter settings: for each PushFilter.Type, a list of filter items and a
 * group filter, plus the id of the last action. The maps given to the second constructor are kept
 * without copying. writeToParcel writes the item map, then the group map, then the last action id.
 * Each map is written as a size followed by pairs of key ordinal (or -1 for a null key) and value,
 * and the Parcel constructor reads back in that exact order, so the two must change together. The
 * static transformers and the predicate class let callers map items and groups to ids and select
 * items through commons-collections.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.pushfilters.PushFilter.Type;

public class FilterAccessor implements Parcelable {
    public final static Transformer<PushFilterItem, Long> CONVERTER_FILTERS_TO_ITEM_ID =
            new FilterToIdTransformer();

    public final static Transformer<PushFilter, Long> CONVERTER_FILTERS_TO_ID =
            new Transformer<PushFilter, Long>() {
                @Override
                public Long transform(PushFilter input) {
                    return (Long) input.getId();
                }
            };
    /**
     * -1 is the value used by the default constructor.
     */
    private final Long mLastActionId;
    private final Map<Type, PushFilter> mFilterGroups;
    private final Map<Type, List<PushFilterItem>> mFilters;

    public FilterAccessor() {
        mFilterGroups = new HashMap<>();
        mFilters = new HashMap<>();
        for (Type switchTypes : PushFilter.Type.values()) {
            // Collections.emptyList is immutable, so lists from a default accessor cannot be added
            // to.
            mFilters.put(switchTypes, Collections.<PushFilterItem>emptyList());
            mFilterGroups.put(switchTypes, new PushGroupFilterEntity(switchTypes, false));
        }
        mLastActionId = -1L;
    }

    public FilterAccessor(Map<Type, List<PushFilterItem>> filters, Map<Type, PushFilter> filterGroups, Long lastActionId) {
        mFilters = filters;
        mFilterGroups = filterGroups;
        mLastActionId = lastActionId;
    }

    protected FilterAccessor(Parcel in) {
        int mFiltersSize = in.readInt();
        mFilters = new HashMap<>(mFiltersSize);
        for (int i = 0; i < mFiltersSize; i++) {
            int typesOrdinal = in.readInt();
            // An ordinal of -1 restores a null key. Any other ordinal indexes values(), so Type's
            // constant order must be the same when writing and reading.
            mFilters.put(typesOrdinal == -1 ? null : PushFilter.Type.values()[typesOrdinal],
                    new ArrayList<PushFilterItem>(in.createTypedArrayList(PushFilterEntity.CREATOR)));
        }

        int mFilterGroupsSize = in.readInt();
        mFilterGroups = new HashMap<>(mFilterGroupsSize);
        for (int i = 0; i < mFilterGroupsSize; i++) {
            int typesOrdinal = in.readInt();
            mFilterGroups.put(typesOrdinal == -1 ? null : PushFilter.Type.values()[typesOrdinal],
                    (PushFilter) in.readParcelable(PushFilter.class.getClassLoader()));
        }

        // readValue pairs with the writeValue that ends writeToParcel.
        mLastActionId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<FilterAccessor> CREATOR = new Creator<FilterAccessor>() {
        @Override
        public FilterAccessor createFromParcel(Parcel in) {
            return new FilterAccessor(in);
        }

        @Override
        public FilterAccessor[] newArray(int size) {
            return new FilterAccessor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterAccessor that = (FilterAccessor) o;

        if (!mFilters.equals(that.mFilters)) return false;
        if (!mFilterGroups.equals(that.mFilterGroups)) return false;
        // All three fields take part, and hashCode combines the same three.
        return mLastActionId.equals(that.mLastActionId);

    }

    @NotNull
    public List<PushFilterItem> get(Type switchType) {
        // Returns whatever the map holds for the type. A default accessor maps every Type to an
        // empty list.
        return mFilters.get(switchType);
    }

    public PushFilter getGroupFilter(Type switchType) {
        return mFilterGroups.get(switchType);
    }

    @NotNull
    public Long getLastActionId() {
        return mLastActionId;
    }

    @Override
    public int hashCode() {
        int result = mFilters.hashCode();
        result = 31 * result + mFilterGroups.hashCode();
        result = 31 * result + mLastActionId.hashCode();
        return result;
    }

    /**
     * Returns true at the first group filter whose state is true, and false when none is true or
     * the map is empty.
     */
    public boolean isEnabled() {
        for (PushFilter switchFilter : mFilterGroups.values()) {
            if (switchFilter.getState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFilters.size());
        for (Entry<Type, List<PushFilterItem>> entry : mFilters.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeInt(mFilterGroups.size());
        for (Entry<Type, PushFilter> entry : mFilterGroups.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeValue(mLastActionId);
    }

    private static class FilterToIdTransformer implements Transformer<PushFilterItem, Long> {
        @Override
        public Long transform(PushFilterItem input) {
            return input.getItemId();
        }
    }

    public static class PushFilterByParams implements Predicate<PushFilterItem> {

        private final String mAccountName;
        private final boolean mState;

        public PushFilterByParams(boolean state) {
            this(null, state);
        }

        public PushFilterByParams(String accountName, boolean state) {
            mAccountName = accountName;
            mState = state;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            // With an account name, an item must match both the account and the state. Without
            // one, only the state counts, so PushFilterByParams(true) accepts every item whose
            // state is true.
            return mAccountName != null ? object.getAccount().equals(mAccountName)
                    && object.getState() == mState : object.getState() == mState;
        }

    }
}
