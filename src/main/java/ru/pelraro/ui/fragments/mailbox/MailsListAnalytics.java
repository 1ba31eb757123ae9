/*
 * Reports analytics for a mail list. The first time the list leaves the idle scroll state, one
 * "Scroll" action is sent. While a trusted-mail handler is set, each idle moment passes to the
 * handler every visible mail item whose id has not been recorded yet. Header clicks on mail items
 * also go to that handler. The recorded ids and the scroll flag survive recreation through
 * saveState and restoreState. restoreState must run before the first idle event, or mails already
 * reported can be reported again.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

/**
 * The analytics of a mail list screen: the first scroll of the list, and, when trusted-mail
 * analytics are on, every mail the list shows (once per screen, also across its recreation) and
 * every mail opened from it.
 */
public class MailsListAnalytics {

    /**
     * Bundle key of the ids already reported as shown; saveState and restoreState must use the
     * same key.
     */
    private static final String KEY_SHOWN_MAIL_IDS = "mails_list_analytics_shown_ids";
    /**
     * Bundle key of the flag that the one-time "Scroll" action was already sent.
     */
    private static final String KEY_SCROLLED = "mails_list_analytics_scrolled";

    private final Context context;
    /**
     * Set.add returns false for an id already present, and that result is the only duplicate
     * check. Insertion order is kept, so the saved list follows reporting order.
     */
    private final Set<String> shownMailIds = new LinkedHashSet<>();
    /**
     * Goes from false to true once and is never reset, so "Scroll" is sent at most once per
     * screen, restored state included.
     */
    private boolean scrolled;
    @Nullable
    private TrustedMailsAnalyticsHandler trustedMailsHandler;

    public MailsListAnalytics(Context context) {
        // Holds the application context instead of the one passed in, so this object never keeps a
        // screen's context alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Passing null turns off both shown and clicked reporting; the scroll action does not depend
     * on it.
     */
    public void setTrustedMailsHandler(@Nullable TrustedMailsAnalyticsHandler handler) {
        this.trustedMailsHandler = handler;
    }

    /**
     * When the list comes to rest, the mails now in view that were not shown before are reported.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, BaseMailMessagesAdapter<?> adapter) {
        // Dragging and settling both count as scrolling. The early return means visible items are
        // collected only when the list is at rest.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            if (!scrolled) {
                scrolled = true;
                MailAppDependencies.analytics(context).messageListAction("Scroll");
            }
            return;
        }
        // Only a LinearLayoutManager offers the first and last visible positions used below; any
        // other layout reports no shown mails.
        if (trustedMailsHandler == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back when nothing is laid out, for example an empty list.
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        // Bounded by the adapter's count as well, in case the layout reports more than the adapter
        // holds. For example, first 3, last 7 and 6 items visit positions 3, 4 and 5.
        for (int position = first; position <= last && position < adapter.getItemCount(); position++) {
            MailListItem<?> item = adapter.getItem(position);
            // Items that are not mail items are skipped. The handler is called only when the id
            // was newly added to the set.
            if (item instanceof MailItem && shownMailIds.add(((MailItem<?>) item).getMailMessageId())) {
                trustedMailsHandler.onMailShown((MailItem<?>) item);
            }
        }
    }

    /**
     * Unlike shown mails, clicks are not de-duplicated: each click on a mail header is reported.
     */
    public void onHeaderClicked(MailHeaderViewHolder<?, ?> holder) {
        if (trustedMailsHandler != null && holder.getItem() instanceof MailItem) {
            trustedMailsHandler.onMailClicked((MailItem<?>) holder.getItem());
        }
    }

    public void saveState(Bundle outState) {
        // Copied into an ArrayList because that is the list type the Bundle stores.
        outState.putStringArrayList(KEY_SHOWN_MAIL_IDS, new ArrayList<>(shownMailIds));
        outState.putBoolean(KEY_SCROLLED, scrolled);
    }

    public void restoreState(Bundle savedInstanceState) {
        List<String> ids = savedInstanceState.getStringArrayList(KEY_SHOWN_MAIL_IDS);
        if (ids != null) {
            // The saved ids are merged into any already recorded, not put in their place.
            shownMailIds.addAll(ids);
        }
        // The current value is the default, so a Bundle without the key leaves the flag unchanged.
        scrolled = savedInstanceState.getBoolean(KEY_SCROLLED, scrolled);
    }
}
