/*
 * Orders schedule records by send date before id, and falls back to plain id order against records
 * without a date.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

public class AdapterConvertPositionScheduleInfo<T extends Comparable<T>> extends AdapterConvertPositionInfo<T> {

    private final Long sendDate;

    public AdapterConvertPositionScheduleInfo(int relativePosition, int adapterIndex, T itemId, Long sendDate) {
        super(relativePosition, adapterIndex, itemId);
        this.sendDate = sendDate;
    }

    @Override
    public int compareTo(@NonNull AdapterConvertPositionInfo<T> o) {

        if (o instanceof AdapterConvertPositionScheduleInfo) {
            // A null sendDate throws when unboxed here.
            long self = this.sendDate;
            long other = ((AdapterConvertPositionScheduleInfo<T>) o).sendDate;
            if (self == other) {
                return super.compareTo(o);
            }
            // A date of 0 sorts ahead of any set date; between set dates the later comes first, so
            // 500 sorts ahead of 100.
            if (self == 0) {
                return -1;
            }
            if (other == 0) {
                return 1;
            }
            return self < other ? 1 : -1;
        }

        return super.compareTo(o);
    }
}
