/*
 * Forwards an item callback on a thread header to the static ThreadMessagesAdapter.onHeaderClick;
 * the holder is cast to MailHeaderViewHolder, so any other type throws.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class ThreadMessagesHeaderClickListener implements ItemClickListener {
    public final ThreadMessagesAdapter adapter;

    public ThreadMessagesHeaderClickListener(ThreadMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(Object holder) {
        ThreadMessagesAdapter.onHeaderClick(this.adapter, (MailHeaderViewHolder) holder);
    }
}
