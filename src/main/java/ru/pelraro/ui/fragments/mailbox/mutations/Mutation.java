package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * One change to the mail view (a plate, a banner) that is applied once the message is rendered and
 * removed again when access to the message is lost. A higher priority is applied earlier.
 */
public abstract class Mutation {

    private final int priority;
    @NonNull
    private final MailViewMutationHost host;

    protected Mutation(int priority, @NonNull MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    public int getPriority() {
        return priority;
    }

    @NonNull
    protected MailViewMutationHost getHost() {
        return host;
    }

    public abstract void apply();

    public abstract void remove();
}
