/*
 * apply shows the view behind the host's trusted mail delegate and remove hides it. Nothing here
 * checks whether the sender is trusted; that is left to whoever applies the mutation.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate of an official or trusted sender.
 */
public class TrustedMailsMutation extends Mutation {

    public TrustedMailsMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getTrustedMailDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getTrustedMailDelegate().hide();
    }
}
