/*
 * apply asks the host for its category feedback delegate and shows it. remove hides it again
 * through the same host call, so the question goes away with the mutation.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the question whether the mail's category is right.
 */
public class MailCategoryFeedbackMutation extends Mutation {

    public MailCategoryFeedbackMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getCategoryFeedbackDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getCategoryFeedbackDelegate().hide();
    }
}
