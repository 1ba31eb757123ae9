/*
 * Binds one MetaThread and its adapter into a click listener; a click calls
 * CommonMailListAdapter.onDeleteActionClick with both and the clicked view, so each thread row
 * needs its own instance.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.data.entities.MetaThread;

public final class MailThreadActionClickListener implements View.OnClickListener {
    public final CommonMailListAdapter adapter;
    public final MetaThread thread;

    public MailThreadActionClickListener(CommonMailListAdapter adapter, MetaThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    @Override
    public final void onClick(View view) {
        CommonMailListAdapter.onDeleteActionClick(this.adapter, this.thread, view);
    }
}
