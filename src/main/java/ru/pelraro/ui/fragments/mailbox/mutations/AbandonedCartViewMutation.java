package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of an unpaid bill (an order left unpaid) the mail carries.
 */
public class AbandonedCartViewMutation extends Mutation {

    public AbandonedCartViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getPrimaryPlateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getPrimaryPlateDelegate().hide();
    }
}
