/*
 * RecyclerView adapter base that also reports each item's height by position, which
 * SectionedRecyclerViewAdapter relies on.
 */
package ru.pelraro.ui.fragments.utils;

import androidx.recyclerview.widget.RecyclerView;

public abstract class KnownHeightAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	public abstract int getItemHeight(int position);
}
