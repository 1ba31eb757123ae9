/*
 * Sends one search-result analytics event built from the values SearchAnalyticBase derives from
 * the wrapped search.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxSearch;

public class SearchResultAnalytic extends SearchAnalyticBase {

    private final MailboxSearch search;

    public SearchResultAnalytic(MailboxSearch search) {
        this.search = search;
    }

    @Override
    protected MailboxSearch getSearch() {
        return search;
    }

    public void sendAnalytics(Context context) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        // The arguments are evaluated left to right and must match the order of the analytics
        // method's parameters. The folder query value falls back to "" when there is no search.
        analytics.sendMailboxSearchResultAnalytics(hasResult(), getTab(), getUnread(), getAttach(), getDate(), getFolder(), search != null ? search.getFolderQueryValue() : "", getCategory());
    }
}
