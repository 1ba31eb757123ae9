/*
 * Shows several KnownHeightAdapter sections as one list. A global position walks the sections in
 * insertion order, subtracting each section's item count until it falls inside one. For sections
 * of 3 and 5 items, position 4 skips the first (4 - 3 = 1) and becomes item 1 of the second, with
 * view type 1. Empty sections are skipped, because no index is below 0.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {
	private List<KnownHeightAdapter<RecyclerView.ViewHolder>> adapters = new ArrayList<KnownHeightAdapter<RecyclerView.ViewHolder>>();


	/**
	 * The chosen section adapter always receives view type 0.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the index of the section adapter
		return adapters.get(viewType).onCreateViewHolder(parent, 0);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int adapterItemIndex = position;
		// A position past the total binds nothing, while getItemHeight and getItemViewType throw
		// for such a position.
		for (RecyclerView.Adapter adapter : adapters) {
			if (adapterItemIndex < adapter.getItemCount()) {
				adapter.onBindViewHolder(holder, adapterItemIndex);
				return;
			} else {
				adapterItemIndex -= adapter.getItemCount();
			}
		}
	}

	@Override
	public int getItemHeight(int itemPosition) {
		int adapterItemIndex = itemPosition;
		for (int i = 0; i < adapters.size(); i++) {
			KnownHeightAdapter<RecyclerView.ViewHolder> adapter = adapters.get(i);
			if (adapterItemIndex < adapter.getItemCount()) {
				return adapter.getItemHeight(adapterItemIndex);
			} else {
				adapterItemIndex -= adapter.getItemCount();
			}
		}
		// Should not reach here
		throw new RuntimeException("Should not reach here");
	}

	@Override
	public int getItemViewType(int position) {
		int adapterItemIndex = position;
		for (int i = 0; i < adapters.size(); i++) {
			RecyclerView.Adapter adapter = adapters.get(i);
			if (adapterItemIndex < adapter.getItemCount()) {
				return i;
			}
			else
			{
				adapterItemIndex -= adapter.getItemCount();
			}
		}
		// Should not reach here
		throw new RuntimeException("Should not reach here");
	}

	@Override
	public int getItemCount() {
		int resultSize = 0;
		for (RecyclerView.Adapter adapter : adapters) {
			resultSize += adapter.getItemCount();
		}
		return resultSize;
	}

	public void addAdapter(KnownHeightAdapter<RecyclerView.ViewHolder> adapter) {
		adapters.add(adapter);
		// The new section goes last, and the whole list is refreshed because the total count
		// changes.
		notifyDataSetChanged();
	}
}
