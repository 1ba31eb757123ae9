package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Hears changes of the mailbox profiles (an account's data, name, avatar, theme).
 */
public abstract class MailboxProfileResourceObserver extends ResourceObserver {

    public MailboxProfileResourceObserver() {
        super(MailboxProfile.CONTENT_TYPE, MailboxProfile.CONTENT_ITEM_TYPE);
    }
}
