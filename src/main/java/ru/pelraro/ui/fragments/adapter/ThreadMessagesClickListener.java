/*
 * Forwards each view click to the static ThreadMessagesAdapter.onMessageClick, together with the
 * adapter captured at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class ThreadMessagesClickListener implements View.OnClickListener {
    public final ThreadMessagesAdapter adapter;

    public ThreadMessagesClickListener(ThreadMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ThreadMessagesAdapter.onMessageClick(this.adapter, view);
    }
}
