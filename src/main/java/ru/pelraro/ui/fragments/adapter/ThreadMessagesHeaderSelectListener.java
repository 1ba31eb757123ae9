/*
 * Forwards an item callback on a thread header to the static
 * ThreadMessagesAdapter.onHeaderSelected; the holder is cast to MailHeaderViewHolder, so any other
 * type throws.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class ThreadMessagesHeaderSelectListener implements ItemClickListener {
    public final ThreadMessagesAdapter adapter;

    public ThreadMessagesHeaderSelectListener(ThreadMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(Object holder) {
        ThreadMessagesAdapter.onHeaderSelected(this.adapter, (MailHeaderViewHolder) holder);
    }
}
