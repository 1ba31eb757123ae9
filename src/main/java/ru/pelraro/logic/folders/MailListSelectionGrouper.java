/*
 * Combines the selection state of several item lists into one stream of selection events. Each
 * selection change re-sums the selected counts of every ItemsSelection last passed to
 * setItemsSelections, without using the counts it receives. It then forwards the previous and the
 * current sums to the wrapped listener. Selection-mode changes pass straight through.
 */
package ru.pelraro.logic.folders;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class MailListSelectionGrouper implements OnMailItemSelectedListener {

    @NonNull
    private final OnMailItemSelectedListener listener;
    @NonNull
    private List<ItemsSelection> itemsSelections = Collections.emptyList();
    /**
     * Sum forwarded on the previous change; it starts at 0, so the first change reports 0 as the
     * prior count.
     */
    private int lastSelectedCount = 0;

    private int getSelectedCount() {
        int count = 0;
        for (ItemsSelection selection : itemsSelections) {
            count += selection.getSelectedItemsCount();
        }
        return count;
    }

    public MailListSelectionGrouper(@NonNull OnMailItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemsSelections(@NonNull List<ItemsSelection> itemsSelections) {
        this.itemsSelections = itemsSelections;
    }

    @Override
    public void onSelectionModeChanged(final boolean isSelectionModeOn) {
        listener.onSelectionModeChanged(isSelectionModeOn);
    }

    @Override
    public void onItemSelectionChanged(final int total, final int selected, @NonNull SelectionChangedReason reason, boolean updatingDataSetAllowed) {
        final int currentSelectedCount = getSelectedCount();
        // The previous sum goes in the first slot and the fresh sum in the second, whatever total
        // and selected were passed in.
        listener.onItemSelectionChanged(lastSelectedCount, currentSelectedCount, reason, updatingDataSetAllowed);
        lastSelectedCount = currentSelectedCount;
    }
}
