package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Where a mixed list puts the items of an admixture section (banners) among the items of the
 * master section.
 */
public interface Strategy {

    /**
     * Whether the admixture items keep their positions when the master list changes.
     */
    boolean isFixed();

    List<Integer> getAdmixturePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter);

    int getMinItemsForInjection();

    /**
     * Whether the positions are used again and again along the list.
     */
    boolean isRepeating();

    boolean shouldInsertAdmixture(int index, int count);
}
