/*
 * Picks the category view model for a mail header. A transaction category wins, then a meta-thread
 * category derived from the folder id, and otherwise a no-category model.
 */
package ru.pelraro.logic.converter;

import android.content.Context;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

public class CategoryViewModelConverter {
    public static CategoryViewModel fromHeaderInfo(HeaderInfo headerInfo, Context context) {
        MailItemTransactionCategory.TransactionInfo transactionInfo = headerInfo.getMailCategory().getTransactionInfo();
        if (transactionInfo != null) {
            return CategoryViewModel.from(headerInfo.getMailCategory(), transactionInfo, context);
        }
        MetaThreadCategory metaThreadCategory = MetaThreadCategory.from(headerInfo.getFolderId());
        // A meta-thread category found for the folder is still skipped unless the context's
        // available categories contain it, and the code then falls through to no category.
        if (metaThreadCategory != null && MetaThreadCategory.getAvailableCategories(context).contains(metaThreadCategory)) {
            return CategoryViewModel.from(metaThreadCategory, context);
        }

        return CategoryViewModel.noCategory(context);
    }
}
