/*
 * Forwards an item callback on a mail header to the static
 * CommonMailListAdapter.onHeaderLongClick, bound to the adapter given at construction; the holder
 * is cast to MailHeaderViewHolder.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class MailHeaderClickListener implements ItemClickListener {
    public final CommonMailListAdapter adapter;

    public MailHeaderClickListener(CommonMailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(Object holder) {
        CommonMailListAdapter.onHeaderLongClick(this.adapter, (MailHeaderViewHolder) holder);
    }
}
