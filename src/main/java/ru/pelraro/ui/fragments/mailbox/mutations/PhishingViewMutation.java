package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the phishing warning over a mail that may be phishing.
 */
public class PhishingViewMutation extends Mutation {

    public PhishingViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getPhishingDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getPhishingDelegate().hide();
    }
}
