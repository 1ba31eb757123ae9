/*
 * Turns a visited MailboxSearch into an IndexQuery over the local cache index, with every visitor
 * callback adding conditions to one shared builder. Flag, category and folder callbacks add single
 * equality conditions. The from, to and subject callbacks split their text with tokenize and add
 * one equality per token, while text search adds a group of or-conditions over five fields per
 * token. onSearchFolder records the chosen folder, and onVisitComplete must run last: it adds the
 * account condition and reads that folder to decide on the default folder exclusions, after which
 * getQueryBuilder hands out the filled builder.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class IndexMailboxSearchVisitor implements MailboxSearch.Visitor {
    /**
     * Matches one whitespace character, so a run of spaces leaves empty parts between them when
     * splitting.
     */
    private static Pattern whitespacePattern = Pattern.compile("[\\s]");
    /**
     * Needs a local part, an at sign and a domain containing at least one dot; a host name without
     * a dot does not match and is treated as a plain word.
     */
    private static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
    private final IndexQuery.Builder queryBuilder = new IndexQuery.Builder();
    private final String login;

    @Nullable
    private MailBoxFolder folder;

    public IndexMailboxSearchVisitor(String accountLogin){
        login = accountLogin;
    }

    /**
     * Lowercases the input and splits it on whitespace. For a part that contains an address, only
     * the first address found is kept, so surrounding characters such as angle brackets are
     * dropped. Any other part, including empty ones from repeated spaces, goes through
     * normalizeSearchQuery, and that result is split on whitespace again, each piece becoming a
     * token.
     */
    private List<String> tokenize(String input) {
        final List<String> tokens = new ArrayList<>();
        final String[] parts = whitespacePattern.split(input.toLowerCase());
        for (int i = 0; i < parts.length; i++) {
            final Matcher matcher = emailPattern.matcher(parts[i]);
            if (matcher.find()) {
                tokens.add(matcher.group());
            } else {
                final String normalizedWord = SearchLocalCommand.normalizeSearchQuery(parts[i]);
                final String[] normalizedParts = whitespacePattern.split(normalizedWord);
                for (int j = 0; j < normalizedParts.length; j++) {
                    tokens.add(normalizedParts[j]);
                }
            }
        }
        return tokens;
    }

    public IndexQuery.Builder getQueryBuilder() {
        return queryBuilder;
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
        // Example: an end date of day D at 00:00 gives until = day D+1 at 00:00, so mail from
        // later in day D, say 15:00, lies before until. Adding DAY_OF_MONTH rolls over into the
        // next month or year when needed.
        final Date date = endDate.getDate();
        // move the end bound one day forward
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final Date until = calendar.getTime();

        queryBuilder.whereBetween(CacheIndexField.dateField, beginDate.getDate(), until);
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        // the official category is searched as fees
        if (category == MailItemTransactionCategory.OFFICIAL) {
            queryBuilder.whereEquals(CacheIndexField.transactionCategoryField, MailItemTransactionCategory.FEES);
        } else {
            queryBuilder.whereEquals(CacheIndexField.transactionCategoryField, category);
        }
    }

    @Override
    public void onSearchFlagged() {
        queryBuilder.whereEquals(CacheIndexField.isMarkedField, Boolean.TRUE);
    }

    @Override
    public void onSearchFolder(final MailBoxFolder folder) {
        // Kept so that onVisitComplete knows a folder was chosen and skips the default folder
        // exclusions.
        this.folder = folder;
        queryBuilder.whereEquals(CacheIndexField.folderField, folder.getId());
    }

    @Override
    public void onSearchFrom(String fromContains) {
        // Each token adds its own equality on the from field; input that yields no tokens adds no
        // condition.
        final List<String> terms = tokenize(fromContains);
        for (String term : terms) {
            queryBuilder.whereEquals(CacheIndexField.fromField, term);
        }
    }

    @Override
    public void onSearchSubject(String subjectContains) {
        final List<String> terms = tokenize(subjectContains);
        for (String term : terms) {
            queryBuilder.whereEquals(CacheIndexField.subjectField, term);
        }
    }

    @Override
    public void onSearchText(String containsText) {
        final List<String> terms = tokenize(containsText);
        for (String term : terms) {
            // For each token, an or-group over from, to, subject, snippet and body is added, so
            // the token may match in any of those fields.
            queryBuilder.orWhereEquals(CacheIndexField.fromField, term).orWhereEquals(CacheIndexField.toField, term)
                    .orWhereEquals(CacheIndexField.subjectField, term).orWhereEquals(CacheIndexField.snippetField, term)
                    .orWhereEquals(CacheIndexField.bodyField, term);
        }
    }

    @Override
    public void onSearchTo(String toContains) {
        final List<String> terms = tokenize(toContains);
        for (String term : terms) {
            queryBuilder.whereEquals(CacheIndexField.toField, term);
        }
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        // Unlike onSearchCategory, OFFICIAL is not mapped to FEES here; the category is matched
        // exactly as passed.
        queryBuilder.whereEquals(CacheIndexField.transactionCategoryField, category);
    }

    @Override
    public void onSearchUnread() {
        queryBuilder.whereEquals(CacheIndexField.isNewField, Boolean.TRUE);
    }

    @Override
    public void onSearchWithAttachments() {
        queryBuilder.whereEquals(CacheIndexField.hasAttachField, Boolean.TRUE);
    }

    @Override
    public void onVisitComplete() {
        // restrict the search to the current account
        queryBuilder.whereEquals(CacheIndexField.accountField, login);

        if (folder == null) {
            // search in all folders except folder 950 and trash
            queryBuilder.whereNotEquals(CacheIndexField.folderField, 950L)
                    .whereNotEquals(CacheIndexField.folderField, MailBoxFolder.trashFolderId());
        }

    }
}
