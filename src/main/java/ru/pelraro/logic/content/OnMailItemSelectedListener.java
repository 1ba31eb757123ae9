/*
 * Callback interface for a mail list's selection state: one call when selection mode turns on or
 * off, and another on each change in the selected count, with the cause and whether the selection
 * can be removed.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

public interface OnMailItemSelectedListener {

    void onSelectionModeChanged(boolean selectionMode);

    void onItemSelectionChanged(int selectedItemsCount, int selectableItemsCount, @NonNull SelectionChangedReason reason, boolean canRemoveSelection);

    enum SelectionChangedReason {
        CHECKBOX_CLICK,
        AVATAR_CLICK,
        ITEM_CLICK,
        LONG_ITEM_CLICK,
        SELECT_UNSELECT_ALL,
        UNKNOWN
    }
}
