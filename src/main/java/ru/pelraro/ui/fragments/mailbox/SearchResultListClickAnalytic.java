/*
 * Gives the base class a fixed MailboxSearch and reports a click on the search result list to the
 * analytics service.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.SearchAnalyticBase;

public class SearchResultListClickAnalytic extends SearchAnalyticBase {

    private final MailboxSearch mailboxSearch;
    private final MailAppAnalytics analytics;

    public SearchResultListClickAnalytic(@NonNull MailboxSearch mailboxSearch, @NonNull MailAppAnalytics analytics) {
        this.mailboxSearch = mailboxSearch;
        this.analytics = analytics;
    }

    @Override
    protected MailboxSearch getSearch() {
        return mailboxSearch;
    }

    /**
     * Sends the tab, unread, attachment, date, folder and category values read through the base
     * class getters.
     */
    public void sendSearchResultClickAnalytics() {
        analytics.searchResultListClickAction(getTab(),
                getUnread(), getAttach(), getDate(), getFolder(), getCategory());
    }
}
