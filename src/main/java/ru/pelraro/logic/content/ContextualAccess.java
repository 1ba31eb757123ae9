/*
 * Base for access checks that need a MailboxContext, fixed at construction and readable by
 * subclasses.
 */
package ru.pelraro.logic.content;

public abstract class ContextualAccess implements Accessibility {

    private final MailboxContext context;

    public ContextualAccess(MailboxContext context) {
        this.context = context;
    }

    protected MailboxContext getContext() {
        return context;
    }
}
