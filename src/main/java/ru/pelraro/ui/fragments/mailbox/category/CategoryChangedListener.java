package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

/**
 * Told which category the user gave a mail in the category picker, once the change is applied.
 */
public interface CategoryChangedListener {

    void onMetaThreadCategoryChanged(@NonNull MetaThreadCategory category);

    void onTransactionCategoryChanged(@NonNull MailItemTransactionCategory category);

    void onCategoryRemoved();
}
