package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the promo of notifications filtered by contact when it is due for the mail.
 */
public class NotificationFilterPromoMutation extends Mutation {

    public NotificationFilterPromoMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        if (getHost().isNotificationPromoShown()) {
            getHost().showNotificationPromo();
        }
    }

    @Override
    public void remove() {
        getHost().hideNotificationPromo();
    }
}
