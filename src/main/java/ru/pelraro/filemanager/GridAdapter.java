/*
 * Shows a list of Thumbnail items as square cells of a fixed pixel size, each an image with a
 * check mark in its top end corner. setThumbnails replaces the whole list. Binding clears the
 * image, asks the shared loader for the picture, and asks the Listener whether to check the cell.
 * Clicks go back by their current adapter position, and the listener owns the selection; the
 * adapter keeps none of its own.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CheckableView;

/**
 * Square cells of photos and videos with a check mark on the selected ones; item ids are the media
 * store ids.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {

    /**
     * Implemented by the page: onThumbnailClicked gets a position to look up with getThumbnail,
     * and isThumbnailSelected is asked on every bind.
     */
    public interface Listener {
        void onThumbnailClicked(int position);

        boolean isThumbnailSelected(Thumbnail thumbnail);
    }

    private final List<Thumbnail> thumbnails = new ArrayList<>();
    private final AsyncThumbnailLoader thumbnailLoader;
    private final int cellSize;
    private final Listener listener;

    public GridAdapter(Context context, int cellSize, Listener listener) {
        this.thumbnailLoader = AsyncThumbnailLoaderImpl.getInstance(context);
        this.cellSize = cellSize;
        this.listener = listener;
        // Stable ids let RecyclerView match cells across notifyDataSetChanged; this requires each
        // thumbnail id in the list to be distinct.
        setHasStableIds(true);
    }

    public void setThumbnails(List<Thumbnail> newThumbnails) {
        thumbnails.clear();
        thumbnails.addAll(newThumbnails);
        // The whole set is reported changed, since the new list has no known relation to the old
        // one.
        notifyDataSetChanged();
    }

    public Thumbnail getThumbnail(int position) {
        return thumbnails.get(position);
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public long getItemId(int position) {
        return thumbnails.get(position).getId();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CheckableView check = new CheckableView(context);
        // The check is a quarter of the cell, 90px for a 360px cell, pinned to the top end corner.
        int checkSize = cellSize / 4;
        cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
        return new Holder(cell, image, check);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Thumbnail thumbnail = thumbnails.get(position);
        // Cleared first so a recycled cell does not keep the previous item's picture while
        // loading; the light gray background shows in the meantime.
        holder.image.setImageDrawable(null);
        thumbnailLoader.loadThumbnail(thumbnail, holder.image, cellSize, cellSize * 2,
                (drawable, loaded, imageView) -> imageView.setImageDrawable(drawable), 0);
        holder.check.setChecked(listener.isThumbnailSelected(thumbnail));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because items may have
            // moved since. NO_POSITION means the cell has no current place in the data, and the
            // click is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onThumbnailClicked(adapterPosition);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckableView check;

        Holder(View itemView, ImageView image, CheckableView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
