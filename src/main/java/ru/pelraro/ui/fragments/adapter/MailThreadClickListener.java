/*
 * Binds one MetaThread and its adapter into a click listener; a click calls
 * CommonMailListAdapter.onUnreadActionClick with both and the clicked view, so each thread row
 * needs its own instance.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.data.entities.MetaThread;

public final class MailThreadClickListener implements View.OnClickListener {
    public final CommonMailListAdapter adapter;
    public final MetaThread thread;

    public MailThreadClickListener(CommonMailListAdapter adapter, MetaThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    @Override
    public final void onClick(View view) {
        CommonMailListAdapter.onUnreadActionClick(this.adapter, this.thread, view);
    }
}
