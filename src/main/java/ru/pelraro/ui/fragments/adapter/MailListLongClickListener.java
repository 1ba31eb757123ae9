/*
 * Forwards a long press to CommonMailListAdapter.onLongItemClick and returns its boolean to
 * Android, where true marks the long click as consumed.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class MailListLongClickListener implements View.OnLongClickListener {
    public final CommonMailListAdapter adapter;

    public MailListLongClickListener(CommonMailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return CommonMailListAdapter.onLongItemClick(this.adapter, view);
    }
}
