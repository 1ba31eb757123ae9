/*
 * Ad insertion strategy with a fixed list of positions. It inserts only at index zero, trims the
 * list to the adapter's item count, and repeats only when built with the reset flag.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.Strategy;

public class FixedPositionsStrategy implements Strategy {
    private final int minItemsForInjection;
    private final List<Integer> positions;
    private final boolean resetRequired;

    public FixedPositionsStrategy(int minItemsForInjection, List<Integer> positions) {
        this.minItemsForInjection = minItemsForInjection;
        this.positions = positions;
        resetRequired = false;
    }

    /**
     * The two-argument constructor sets the same fields but leaves resetRequired false, so only
     * this one can make isRepeating true.
     */
    public FixedPositionsStrategy(int minItemsForInjection, List<Integer> positions, boolean isResetRequired) {
        this.minItemsForInjection = minItemsForInjection;
        this.positions = positions;
        resetRequired = isResetRequired;
    }

    @Override
    public boolean shouldInsertAdmixture(int currentIndex, int chunk) {
        // Only index zero triggers insertion, whatever the chunk size.
        return currentIndex == 0;
    }

    @Override
    public List<Integer> getAdmixturePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
        // clamp the positions to the adapter's item count
        return positions.size() > adapter.getItemCount() ? positions.subList(0, adapter.getItemCount()) : positions;
    }

    @Override
    public boolean isRepeating() {
        return resetRequired;
    }

    @Override
    public int getMinItemsForInjection() {
        return minItemsForInjection;
    }

    @Override
    public boolean isFixed() {
        return false;
    }
}
