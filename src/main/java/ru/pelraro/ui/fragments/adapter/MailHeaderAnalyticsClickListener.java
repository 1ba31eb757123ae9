/*
 * Routes an item callback on a mail header to the static CommonMailListAdapter.onItemClick,
 * passing the adapter and the MailsListAnalytics captured at construction so that handler can act
 * on the click and report it.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;

public final class MailHeaderAnalyticsClickListener implements ItemClickListener {
    public final CommonMailListAdapter adapter;
    public final MailsListAnalytics analytics;

    public MailHeaderAnalyticsClickListener(CommonMailListAdapter adapter, MailsListAnalytics analytics) {
        this.adapter = adapter;
        this.analytics = analytics;
    }

    @Override
    public final void onItemClick(Object holder) {
        // The cast assumes every holder sent here is a MailHeaderViewHolder; any other type throws
        // ClassCastException.
        CommonMailListAdapter.onItemClick(this.adapter, this.analytics, (MailHeaderViewHolder) holder);
    }
}
