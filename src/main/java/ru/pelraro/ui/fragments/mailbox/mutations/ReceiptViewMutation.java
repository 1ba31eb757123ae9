/*
 * apply shows the plate through the host's receipt plate delegate and remove hides it. The
 * constructor only stores the priority and host in Mutation.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of a receipt the mail carries.
 */
public class ReceiptViewMutation extends Mutation {

    public ReceiptViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getReceiptPlateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getReceiptPlateDelegate().hide();
    }
}
