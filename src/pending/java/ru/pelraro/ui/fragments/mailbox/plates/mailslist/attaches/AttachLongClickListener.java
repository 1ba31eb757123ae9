/*
 * Long-click listener for an attachment preview that forwards the holder, adapter and view to
 * AttachPreviewsAdapter.onAttachLongClick. It returns that method's result, which tells Android
 * whether the long click was consumed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachLongClickListener implements View.OnLongClickListener {
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder holder;

    public final AttachPreviewsAdapter adapter;

    public AttachLongClickListener(final AttachPreviewsAdapter.RoundedAttachesViewHolder holder, final AttachPreviewsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(final View view) {
        return AttachPreviewsAdapter.onAttachLongClick(this.holder, this.adapter, view);
    }
}
