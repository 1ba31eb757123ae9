package ru.pelraro.logic.content.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * For analytics: the mail domains of the other accounts signed in on the device, sorted and
 * joined with commas, or "none". A null profile marks the evaluation aborted.
 */
public class UsedDomainsEvaluator implements LogEvaluator<MailboxProfile> {

    private final Collection<String> logins;
    private boolean aborted;

    public UsedDomainsEvaluator(Collection<String> logins) {
        this.logins = logins;
    }

    @Override
    public String evaluate(MailboxProfile profile) {
        aborted = profile == null;
        if (aborted) {
            return null;
        }
        Set<String> domains = new TreeSet<>();
        // The data manager's list is null until loaded (or when its asset could not be read).
        for (String login : logins != null ? logins : Collections.<String>emptySet()) {
            int at = login == null ? -1 : login.lastIndexOf('@');
            if (at >= 0 && !login.equals(profile.getLogin())) {
                domains.add(login.substring(at + 1).toLowerCase());
            }
        }
        if (domains.isEmpty()) {
            return "none";
        }
        StringBuilder builder = new StringBuilder();
        for (String domain : domains) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(domain);
        }
        return builder.toString();
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
