/*
 * Forwards a long press to ThreadMessagesAdapter.onMessageLongClick and returns its boolean, which
 * tells Android whether the long click was consumed.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class ThreadMessagesLongClickListener implements View.OnLongClickListener {
    public final ThreadMessagesAdapter adapter;

    public ThreadMessagesLongClickListener(ThreadMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return ThreadMessagesAdapter.onMessageLongClick(this.adapter, view);
    }
}
