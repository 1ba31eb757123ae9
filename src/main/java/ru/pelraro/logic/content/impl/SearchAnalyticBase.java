/*
 * Turns a MailboxSearch, supplied by the subclass, into short analytic values: flags, a category
 * name, a date mode, a tab name and whether results came back. Each getter reads getSearch()
 * afresh and does not check it for null.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.Keep;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public abstract class SearchAnalyticBase {

    private boolean booleanOrFalse(Boolean value) {
        // A null Boolean from the search counts as false, so getAttach and getUnread never unbox a
        // null.
        return value == null ? false : value;
    }


    protected abstract MailboxSearch getSearch();

    @Keep
    protected boolean getAttach() {
        return booleanOrFalse(getSearch().getWithAttachments());
    }

    @Keep
    protected String getCategory() {
        // The transaction category takes precedence over the search category, and the enum name is
        // lowercased, so a constant FOO gives "foo". "without" is returned when neither category
        // is set.
        MailItemTransactionCategory transactionCategory = getSearch().getTransactionCategory();
        if (transactionCategory != null) {
            return transactionCategory.name().toLowerCase();
        }
        MailItemTransactionCategory searchCategory = getSearch().getSearchCategory();
        if (searchCategory != null) {
            return searchCategory.name().toLowerCase();
        }
        return "without";
    }

    /**
     * start, end, both, none
     */
    @Keep
    protected String getDate() {
        boolean beforeDatePicked = getSearch().getBeginDate() != null;
        boolean afterDatePicked = getSearch().getEndDate() != null;
        // "start" means only the begin date is set, and "end" means only the end date is set.
        if (beforeDatePicked && afterDatePicked) {
            return "both";
        }
        if (beforeDatePicked) {
            return "start";
        }
        if (afterDatePicked) {
            return "end";
        }
        return "none";
    }


    @Keep
    protected Boolean getFolder() {
        return getSearch().getMailBoxFolder() != null;
    }

    @Keep
    protected String getTab() {
        // The first non-null field wins, so a search with both from and subject set reports
        // "from".
        if (getSearch().getFrom() != null) {
            return "from";
        } else if (getSearch().getTo() != null) {
            return "to";
        } else if (getSearch().getSubject() != null) {
            return "subject";
        } else {
            return "everywhere";
        }
    }

    @Keep
    protected boolean getUnread() {
        return booleanOrFalse(getSearch().getUnread());
    }

    @Keep
    protected boolean hasResult() {
        // A count of zero or less reports no result.
        return getSearch().getServerItemsCount() > 0;
    }

}
