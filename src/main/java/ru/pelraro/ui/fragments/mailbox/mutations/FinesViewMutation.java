/*
 * apply shows the host's secondary plate delegate and remove hides it. The priority only orders
 * this against other mutations when they are applied together.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of a fine the mail carries.
 */
public class FinesViewMutation extends Mutation {

    public FinesViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getSecondaryPlateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getSecondaryPlateDelegate().hide();
    }
}
