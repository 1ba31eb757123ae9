/*
 * Running count and byte total of a selection, serializable so the presenter can save it in a
 * Bundle. Callers must pair each itemDeselected with an earlier itemSelected for the same model,
 * since no bounds are checked. Example: selecting 1000 and 500 bytes gives 2 items and 1500;
 * deselecting the 1000 leaves 1 item and 500.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import java.io.Serializable;

public class SelectionInfo implements Serializable, SelectionInfoViewModel {
    private int mTotalItems;
    private long mTotalSize;

    @Override
    public int getTotalItems() {
        return mTotalItems;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    void itemDeselected(ThumbnailViewModel viewModel) {
        mTotalItems--;
        mTotalSize -= viewModel.getSize();
    }

    void itemSelected(ThumbnailViewModel viewModel) {
        mTotalItems++;
        mTotalSize += viewModel.getSize();
    }

    void reset() {
        mTotalItems = 0;
        mTotalSize = 0;
    }
}
