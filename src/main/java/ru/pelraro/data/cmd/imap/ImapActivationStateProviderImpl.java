package ru.pelraro.data.cmd.imap;

/**
 * The activation is in progress from reset until the next onMessagesLoaded; not before the first
 * reset.
 */
public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    private volatile boolean activationInProgress;

    @Override
    public boolean isImapActivationInProgress() {
        return activationInProgress;
    }

    @Override
    public void onMessagesLoaded() {
        activationInProgress = false;
    }

    @Override
    public void reset() {
        activationInProgress = true;
    }
}
