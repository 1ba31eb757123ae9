package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of a payment through the payment service.
 */
public class MonetaMutation extends Mutation {

    public MonetaMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getExtraPlateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getExtraPlateDelegate().hide();
    }
}
