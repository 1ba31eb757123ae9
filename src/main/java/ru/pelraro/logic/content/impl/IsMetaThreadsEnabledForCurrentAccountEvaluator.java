/*
 * Produces a "true" or "false" analytics value telling whether meta threads are enabled for the
 * account currently selected in the CommonDataManager mailbox context, ignoring its string
 * argument. When no profile is selected it returns "false" and reports abort until the next
 * evaluation.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<String> {
    private boolean aborted;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
    }

    private final Context context;

    @Override
    public String evaluate(String s) {
        // The profile is read fresh on each call, so the result follows account switches; the
        // method parameter plays no part.
        MailboxProfile mailboxProfile = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        aborted = mailboxProfile == null;
        return aborted || !ThreadPreferenceActivity.isMetaThreadEnabled(context, mailboxProfile) ? "false" : "true";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
