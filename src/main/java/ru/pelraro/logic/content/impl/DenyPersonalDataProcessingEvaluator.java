package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Whether the account refused the processing of its personal data, as "true" or "false"; aborts
 * without a profile.
 */
public class DenyPersonalDataProcessingEvaluator implements LogEvaluator<MailboxProfile> {

    private boolean aborted;

    @Override
    public String evaluate(MailboxProfile profile) {
        aborted = profile == null;
        return aborted ? null : String.valueOf(profile.isDenyPersonalDataProcessing());
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
