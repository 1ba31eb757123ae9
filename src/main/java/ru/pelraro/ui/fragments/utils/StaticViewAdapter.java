package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section of exactly one item whose view is built once per holder by the subclass and never
 * changes with the position.
 */
public abstract class StaticViewAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {

    protected abstract View createView(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StaticViewHolder(createView(parent));
    }

    /**
     * The view is complete when created, so a bind leaves it as it is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private static class StaticViewHolder extends RecyclerView.ViewHolder {

        StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
