/*
 * Turns a MailboxSearch into one JavaMail SearchTerm by visiting each criterion and joining every
 * supported one with AND. The folder criterion is kept apart because it picks where to search
 * rather than what to match. Category, transaction category and attachment criteria add nothing,
 * so they never narrow the search.
 */
package ru.pelraro.data.cmd.imap;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

class ImapSearchTermBuilder implements MailboxSearch.Visitor {
    @Nullable
    private SearchTerm term;
    @Nullable
    private MailBoxFolder folder;

    /**
     * The first term is stored as is; each later one wraps the existing term, so terms a, b, c end
     * up as AndTerm(AndTerm(a, b), c). The term stays null while nothing supported has been added.
     */
    private void addTerm(SearchTerm term) {
        if (this.term == null) {
            this.term = term;
        } else {
            this.term = new AndTerm(this.term, term);
        }
    }

    @Nullable
    public MailBoxFolder getFolder() {
        return folder;
    }

    @Nullable
    public SearchTerm getTerm() {
        return term;
    }

    public boolean hasFolder() {
        return folder != null;
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
        // The range is half-open: received on or after the begin date and strictly before the end
        // date.
        addTerm(new ReceivedDateTerm(ComparisonTerm.GE, beginDate.getDate()));
        addTerm(new ReceivedDateTerm(ComparisonTerm.LT, endDate.getDate()));
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        // IMAP: we don't support categories
    }

    @Override
    public void onSearchFlagged() {
        addTerm(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
    }

    @Override
    public void onSearchFolder(MailBoxFolder folder) {
        // A later folder criterion replaces an earlier one.
        this.folder = folder;
    }

    @Override
    public void onSearchFrom(String from) {
        addTerm(new FromStringTerm(from));
    }

    @Override
    public void onSearchSubject(String subject) {
        addTerm(new SubjectTerm(subject));
    }

    @Override
    public void onSearchText(String searchText) {
        // Matches the text in either the body or the subject.
        SearchTerm soughtText = new BodyTerm(searchText);
        SearchTerm soughtHeader = new SubjectTerm(searchText);
        addTerm(new OrTerm(soughtText, soughtHeader));
    }

    @Override
    public void onSearchTo(String to) {
        SearchTerm toTerm = new RecipientStringTerm(Message.RecipientType.TO, to);
        SearchTerm ccTerm = new RecipientStringTerm(Message.RecipientType.CC, to);
        SearchTerm bccTerm = new RecipientStringTerm(Message.RecipientType.BCC, to);
        // A message matches if the address string appears in any of the TO, CC or BCC recipients.
        addTerm(new OrTerm(new SearchTerm[]{toTerm, ccTerm, bccTerm}));
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        // IMAP: we don't support categories
    }

    @Override
    public void onSearchUnread() {
        Flags seenFlag = new Flags(Flags.Flag.SEEN);
        // Unread means the SEEN flag is not set.
        addTerm(new FlagTerm(seenFlag, false));
    }

    @Override
    public void onSearchWithAttachments() {
        // IMAP: We don't support searching for messages with attachments
    }

    @Override
    public void onVisitComplete() {
        // EMPTY
    }
}
