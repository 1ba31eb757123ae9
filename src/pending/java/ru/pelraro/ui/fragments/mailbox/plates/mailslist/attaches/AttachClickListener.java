/*
 * Click listener for an attachment preview. It forwards the click, the view holder it was built
 * for and the adapter to AttachPreviewsAdapter.onAttachClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachClickListener implements View.OnClickListener {
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder holder;

    public final AttachPreviewsAdapter adapter;

    public AttachClickListener(final AttachPreviewsAdapter.RoundedAttachesViewHolder holder, final AttachPreviewsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        AttachPreviewsAdapter.onAttachClick(this.holder, this.adapter, view);
    }
}
