/*
 * Unlike the delegate-based mutations, this one calls the host directly: apply calls
 * updateCategoryPlate and remove calls hideCategoryPlate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

/**
 * Shows the plate with the mail's category.
 */
public class CategoryViewMutation extends Mutation {

    public CategoryViewMutation(int priority, @NonNull MailViewMutationHost host) {
        super(priority, host);
    }

    @Override
    public void apply() {
        getHost().updateCategoryPlate();
    }

    @Override
    public void remove() {
        getHost().hideCategoryPlate();
    }
}
