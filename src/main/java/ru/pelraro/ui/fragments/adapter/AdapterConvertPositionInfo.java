/*
 * Records where an item sits: the index of its source adapter, its position inside that adapter
 * and its id. Ordering uses the id alone, while equals and hashCode use all three fields, so two
 * records with the same id compare as 0 yet can be unequal.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.Identifier;

public class AdapterConvertPositionInfo<T extends Comparable<T>> implements Identifier<T>, Comparable<AdapterConvertPositionInfo<T>> {
    private T itemId;
    private int relativePosition;
    private final int adapterIndex;

    public AdapterConvertPositionInfo(int relativePosition, int adapterIndex, T itemId) {
        this.relativePosition = relativePosition;
        this.adapterIndex = adapterIndex;
        this.itemId = itemId;
    }

    @Override
    public int compareTo(@NonNull AdapterConvertPositionInfo<T> o) {
        return getId().compareTo(o.getId());
    }

    public int getAdapterIndex() {
        return adapterIndex;
    }

    public int getRelativePosition() {
        return relativePosition;
    }

    /**
     * Changing this alters hashCode, so a record should not be changed while it is a key in a
     * hash-based collection.
     */
    void setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdapterConvertPositionInfo)) return false;

        AdapterConvertPositionInfo<?> that = (AdapterConvertPositionInfo<?>) o;

        // The id must be non-null here and in hashCode and compareTo, which call its methods
        // directly.
        return adapterIndex == that.adapterIndex && relativePosition == that.relativePosition && itemId.equals(that.itemId);
    }

    @Override
    public T getId() {
        return itemId;
    }

    @Override
    public int hashCode() {
        int result = relativePosition;
        result = 31 * result + adapterIndex;
        result = 31 * result + itemId.hashCode();
        return result;
    }

    @Override
    public void setId(T id) {
        itemId = id;
    }

    @Override
    public String toString() {
        String adapterName = "UNKNOWN";
        // Only indexes 0 and 1 have names; any other prints UNKNOWN.
        switch (adapterIndex) {
            case 0:
                adapterName = "MSG";
                break;
            case 1:
                adapterName = "BANNER";
                break;
        }
        return "AdapterConvertPositionInfo{ mItemId=" + itemId + ", mRelativePosition=" + relativePosition + ", mAdapterIndex=" + adapterName +
                '}';
    }
}
