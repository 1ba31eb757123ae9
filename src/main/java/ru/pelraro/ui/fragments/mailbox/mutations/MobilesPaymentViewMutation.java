/*
 * Drives the host's general plate delegate (getPlateDelegate, not the primary or secondary one).
 * apply shows the plate and remove hides it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of a payment the mail carries.
 */
public class MobilesPaymentViewMutation extends Mutation {

    public MobilesPaymentViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getPlateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getPlateDelegate().hide();
    }
}
