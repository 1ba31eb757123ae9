package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate that offers a ride to the address the mail names.
 */
public class TaxiMutation extends Mutation {

    public TaxiMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getTaxiDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getTaxiDelegate().hide();
    }
}
