/*
 * Base for strategies that place admixture entries among an adapter's items, built from a start
 * id, a gap (offset) and a minimum item count. Subclasses decide only isFixed; insertion is
 * allowed at index 0 only and never repeats. Positions are computed from the wrapped adapter's
 * current item count.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdmixtureStrategy implements Strategy {
    private int startId, offset;
    private int minItemsForInjection;

    public AdmixtureStrategy(int startId, int offset) {
        this(startId, offset, 0);
    }

    public AdmixtureStrategy(int startId, int offset, int minItemsForInjection) {
        this.startId = startId;
        this.offset = offset;
        this.minItemsForInjection = minItemsForInjection;
    }

    @Override
    public boolean shouldInsertAdmixture(int index, int count) {
        // The count argument is ignored; only the first index qualifies.
        return index == 0;
    }

    @Override
    public List<Integer> getAdmixturePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
        List<Integer> resultArray = new ArrayList<>();
        // This local shadows the field, and the loop advances it by this.offset + 1.
        int offset = 0;
        for(int i = 0; i < adapter.getItemCount(); i++, offset += this.offset + 1) {
            resultArray.add(startId + offset);
        }
        return resultArray;
    }

    @Override
    public int getMinItemsForInjection() {
        return minItemsForInjection;
    }

    @Override
    public boolean isRepeating() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdmixtureStrategy)) return false;

        AdmixtureStrategy that = (AdmixtureStrategy) o;

        // minItemsForInjection takes no part in equality or hashCode.
        return startId == that.startId && offset == that.offset;

    }

    @Override
    public int hashCode() {
        int result = startId;
        result = 31 * result + offset;
        return result;
    }
}
