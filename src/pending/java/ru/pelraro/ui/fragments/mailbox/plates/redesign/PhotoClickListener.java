/*
 * Click listener for a photo item that hands the adapter, the captured view holder and the clicked
 * view to PhotosAdapter.onPhotoClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotosAdapter adapter;
    public final PhotosAdapter.PhotoViewHolder holder;

    public PhotoClickListener(final PhotosAdapter adapter, final PhotosAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        PhotosAdapter.onPhotoClick(this.adapter, this.holder, view);
    }
}
