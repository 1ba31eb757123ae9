/*
 * Filters mailbox profiles by login domain: a profile passes when the domain extracted from its
 * login fully matches the pattern, and any profile passes when the pattern is null.
 */
package ru.pelraro.ui.auth;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ImapDomainMatchInfo;

public class MailboxDomainRegexpPredicate implements Predicate<MailboxProfile> {
    @Nullable
    private Pattern pattern;

    public MailboxDomainRegexpPredicate(@Nullable Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean evaluate(MailboxProfile mailboxProfile) {
        return pattern == null || pattern.matcher(ImapDomainMatchInfo.extractDomain(mailboxProfile.getLogin())).matches();
    }
}
