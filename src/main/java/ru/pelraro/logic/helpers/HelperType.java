/*
 * Maps each helper kind to a fixed integer index, returned by getIndex.
 */
package ru.pelraro.logic.helpers;

public enum HelperType {
    THREAD_HELPER(0x3f),
    RECEIPT_VIEW_HELPER(0xb5),
    TO_MYSELF_METATHREAD_HELPER(0xf7);

    private final int mIndex;

    private HelperType(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
