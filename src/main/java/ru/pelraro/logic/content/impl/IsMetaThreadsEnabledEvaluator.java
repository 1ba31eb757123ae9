/*
 * Produces a "true" or "false" analytics value telling whether meta threads are enabled for the
 * given mailbox profile, asking ThreadPreferenceActivity for the setting. A null profile yields
 * "false" and marks the evaluation as aborted until the next evaluate call.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledEvaluator implements LogEvaluator<MailboxProfile> {
    private boolean aborted;
    private final Context context;

    public IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(MailboxProfile mailboxProfile) {
        // Recomputed on every call, so abort reflects only the most recent evaluate.
        aborted = mailboxProfile == null;
        return aborted || !ThreadPreferenceActivity.isMetaThreadEnabled(context, mailboxProfile) ? "false" : "true";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
