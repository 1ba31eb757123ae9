package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import javax.mail.MessagingException;

/**
 * Logs out of an IMAP session by closing its store. The store is also the params, so only
 * logouts of the same store are equal.
 */
class ImapLogoutCommand extends ImapCommand<IMAPStore, Void> {

    public ImapLogoutCommand(IMAPStore store) {
        super(store, store);
    }

    @Override
    protected Void executeInStore(IMAPStore store) throws MessagingException {
        store.close();
        return null;
    }
}
