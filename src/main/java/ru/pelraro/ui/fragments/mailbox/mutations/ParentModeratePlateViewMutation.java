/*
 * apply shows the host's parent moderation delegate and remove hides it. The constructor's
 * priority decides where this falls when several mutations are applied together.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the parental control plate in a child's mailbox.
 */
public class ParentModeratePlateViewMutation extends Mutation {

    public ParentModeratePlateViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().getParentModerateDelegate().show();
    }

    @Override
    public void remove() {
        getHost().getParentModerateDelegate().hide();
    }
}
