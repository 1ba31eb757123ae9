/*
 * apply shows the push promo delegate and remove hides it. Unlike the notification filter promo,
 * apply does not first ask the host whether the promo is due.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the offer to turn notifications on.
 */
public class PushPromoViewMutation extends Mutation {

    public PushPromoViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getPushPromoDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getPushPromoDelegate().hide();
    }
}
