/*
 * Acts as a MailboxSearch visitor to build an ORMLite query over messages. Each visit callback
 * appends one clause to a shared Where through a ClauseAppender and counts the successes;
 * onVisitComplete then ANDs all counted clauses together. Tagged categories instead add an inner
 * join to the label table. SQL errors raised while appending are kept rather than thrown, and
 * getWhere and getQueryBuilder rethrow the kept error, so the query is complete only after the
 * visit ends.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Locale;
import java.util.regex.Pattern;

import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class SqlSearchQueryBuilder implements MailboxSearch.Visitor {
    /**
     * Matches a single whitespace character, so each space splits the search text into separate
     * words.
     */
    private static Pattern whitespacePattern = Pattern.compile("[\\s]");

    /**
     * Holds the latest append failure; a later failure overwrites an earlier one.
     */
    private SQLException pendingException;
    private boolean labelJoined;
    /**
     * Counts the clauses that appended without error. onVisitComplete combines exactly this many
     * from the Where stack, so every appender must leave exactly one clause there.
     */
    private int clauseCount;
    private final QueryBuilder<MailMessage, Integer> queryBuilder;
    private final Where<MailMessage, Integer> where;
    private final Dao<MessageLabel, Integer> labelDao;

    private interface ClauseAppender {
        void append() throws SQLException;
    }

    public SqlSearchQueryBuilder(Dao<MailMessage, Integer> sourceDao,
                                 Dao<MessageLabel, Integer> labelDao) {
        queryBuilder = sourceDao.queryBuilder();
        where = queryBuilder.where();
        this.labelDao = labelDao;
    }

    /**
     * The count rises only when append returns normally; an appender that throws adds nothing to
     * the count.
     */
    private void appendClause(ClauseAppender clauseAppender) {
        try {
            clauseAppender.append();
            clauseCount++;
        } catch (SQLException e) {
            pendingException = e;
        }
    }

    /**
     * Filters by joining to label rows whose label equals the category name in lower case, so
     * TAGGED_URGENT joins on "tagged_urgent". If an earlier append already failed, getQueryBuilder
     * throws here, the join is skipped and labelJoined stays false.
     */
    private void joinLabelCategory(MailItemTransactionCategory taggedCategory) {
        try {
            QueryBuilder<MessageLabel, Integer> subQueryBuilder = labelDao.queryBuilder();
            subQueryBuilder.where().eq("label", taggedCategory.name().toLowerCase(Locale.ROOT));
            getQueryBuilder().join(subQueryBuilder);
            labelJoined = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each word becomes one OR group of four LIKE patterns, matching the word space-bounded in the
     * middle, at the end, at the start, or as the whole value. The groups are then ANDed into one
     * clause. For "foo bar": (col LIKE '% foo %' OR col LIKE '% foo' OR col LIKE 'foo %' OR col
     * LIKE 'foo') AND the same four patterns for bar.
     */
    private Where<MailMessage, Integer> addLikeClauses(Where<MailMessage, Integer> builder, String columnName, String text) throws SQLException {
        text = SearchLocalCommand.normalizeSearchQuery(text);
        String[] words = whitespacePattern.split(text);
        for (int i = 0; i < words.length; i++) {
            Where<MailMessage, Integer> orSearch = builder.like(columnName, "% " + words[i] + " %");
            orSearch.or().like(columnName, "% " + words[i]);
            orSearch.or().like(columnName, words[i] + " %");
            orSearch.or().like(columnName, words[i]);
        }
        builder.and(words.length);
        return builder;
    }

    private boolean isTaggedCategory(MailItemTransactionCategory category) {
        return category == MailItemTransactionCategory.TAGGED_DOCUMENTS
                || category == MailItemTransactionCategory.TAGGED_IMPORTANT
                || category == MailItemTransactionCategory.TAGGED_NEEDS_REPLY
                || category == MailItemTransactionCategory.TAGGED_PERSONAL
                || category == MailItemTransactionCategory.TAGGED_URGENT;
    }

    /**
     * Both getters call this, so they throw the stored append error instead of returning a partly
     * built query.
     */
    private void throwPendingException() throws SQLException {
        if (pendingException != null) {
            throw pendingException;
        }
    }

    public QueryBuilder<MailMessage, Integer> getQueryBuilder() throws SQLException {
        throwPendingException();
        return queryBuilder;
    }

    public Where<MailMessage, Integer> getWhere() throws SQLException {
        throwPendingException();
        return where;
    }

    @Override
    public void onSearchBetweenDates(final MailboxSearch.SearchBeginDate beginDate, final MailboxSearch.SearchEndDate endDate) {
        appendClause(new BetweenDatesClause(beginDate, endDate));
    }

    /**
     * Tagged categories filter only through the label join and add no clause. OFFICIAL matches any
     * of three conditions, and every other category compares transaction_category directly.
     */
    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        if (isTaggedCategory(category)) {
            joinLabelCategory(category);
        } else if (category == MailItemTransactionCategory.OFFICIAL) {
            appendClause(new OrSearchCategoryClause());
        } else {
            appendClause(new EqualsClause("transaction_category", category));
        }
    }

    @Override
    public void onSearchFlagged() {
        appendClause(new EqualsClause("is_flagged", true));
    }

    @Override
    public void onSearchFolder(MailBoxFolder mailBoxFolder) {
        appendClause(new EqualsClause("mFolder", mailBoxFolder.getId()));
    }

    @Override
    public void onSearchFrom(String from) {
        appendClause(new StringLikeClause("from_full_index", from));
    }

    @Override
    public void onSearchSubject(String subject) {
        appendClause(new StringLikeClause("theme_index", subject));
    }

    @Override
    public void onSearchText(String text) {
        appendClause(new StringAnywhereClause(text));
    }

    @Override
    public void onSearchTo(String to) {
        appendClause(new StringLikeClause("to_full_index", to));
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        appendClause(new EqualsClause("transaction_category", category));
    }

    @Override
    public void onSearchUnread() {
        appendClause(new EqualsClause("is_new", true));
    }

    @Override
    public void onSearchWithAttachments() {
        appendClause(new EqualsClause("has_attach", true));
    }

    @Override
    public void onVisitComplete() {
        // Several clauses are folded into a single AND. With no clauses and no label join, the raw
        // "0" condition matches no row, so an empty search returns nothing.
        if (clauseCount > 0) {
            where.and(clauseCount);
        } else {
            // With only a label join, match every row so the join alone filters the result
            where.raw(labelJoined ? "1" : "0");
        }
    }

    private class BetweenDatesClause implements ClauseAppender {

        private final MailboxSearch.SearchBeginDate beginDate;
        private final MailboxSearch.SearchEndDate endDate;

        public BetweenDatesClause(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
            this.beginDate = beginDate;
            this.endDate = endDate;
        }

        /**
         * SQL BETWEEN includes both ends, so the range runs from the begin date through the last
         * millisecond of the end date.
         */
        @Override
        public void append() throws SQLException {
            where.between("date", beginDate.getDate(), endDate.getLastDateMillisecondTime());
        }
    }

    private class OrSearchCategoryClause implements ClauseAppender {

        /**
         * The three conditions are pushed and then folded by or(3) into a single clause, keeping
         * one clause per append for the count.
         */
        @Override
        public void append() throws SQLException {
            where.eq("transaction_category", MailItemTransactionCategory.FEES);
            where.eq("is_official", true);
            where.eq("is_official_newsletter", true);
            where.or(3);
        }
    }

    private class EqualsClause implements ClauseAppender {
        private final String columnName;
        private final Object value;

        private EqualsClause(String columnName, Object value) {
            this.columnName = columnName;
            this.value = value;
        }

        @Override
        public void append() throws SQLException {
            where.eq(columnName, value);
        }
    }

    private class StringLikeClause implements ClauseAppender {
        private final String columnName;
        private final String value;

        private StringLikeClause(String columnName, String value) {
            this.columnName = columnName;
            this.value = value;
        }

        @Override
        public void append() throws SQLException {
            addLikeClauses(where, columnName, value);
        }
    }

    private class StringAnywhereClause implements ClauseAppender {
        private final String searchText;

        public StringAnywhereClause(String searchText) {
            this.searchText = searchText;
        }

        /**
         * Each column adds one AND group of words, and or(4) folds the four groups into one
         * clause. A message therefore matches when any one of the four columns contains every
         * word.
         */
        @Override
        public void append() throws SQLException {
            addLikeClauses(where, "from_full_index", searchText);
            addLikeClauses(where, "to_full_index", searchText);
            addLikeClauses(where, "theme_index", searchText);
            addLikeClauses(where, "snippet_index", searchText);
            where.or(4);
        }
    }
}
