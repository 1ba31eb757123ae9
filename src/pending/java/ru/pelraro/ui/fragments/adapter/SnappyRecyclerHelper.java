/*
 * Snaps a horizontal or vertical list to the nearest item as LinearSnapHelper does, except while
 * the adapter's first or last item is fully visible. In that case it returns zero distance so the
 * list stays at its edge.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerHelper extends LinearSnapHelper {
	private final LinearLayoutManager layoutManager;
	private final AccountsAdapter adapter;

	public SnappyRecyclerHelper(LinearLayoutManager layoutManager, AccountsAdapter adapter) {
		this.layoutManager = layoutManager;
		this.adapter = adapter;
	}

	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		// Reads visibility from the layout manager given to the constructor, not from the
		// parameter. With 5 items, a fully visible item 0 or item 4 turns snapping off.
		if (this.layoutManager.findFirstCompletelyVisibleItemPosition() != 0
				&& this.layoutManager.findLastCompletelyVisibleItemPosition() != adapter.getItemCount() - 1) {
			return super.calculateDistanceToFinalSnap(layoutManager, targetView);
		} else {
			return new int[]{0, 0};
		}
	}
}
