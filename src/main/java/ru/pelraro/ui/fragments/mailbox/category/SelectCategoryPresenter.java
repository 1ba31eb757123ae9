package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

/**
 * Lets the user put a mail into another category: a meta-thread folder, a transaction category or
 * none.
 */
public interface SelectCategoryPresenter {

    /**
     * The category the mail has now; the lists are shown with it highlighted.
     */
    void setCurrentViewModel(@NonNull View.ViewModel current);

    void select(@NonNull View.ViewModel model);

    void onCancelled();

    void onDismiss();

    interface View {

        void showCategories(HashMap<ViewModel.Type, List<ViewModel>> categories);

        /**
         * The mail went into the meta-thread category, or out of any category when null.
         */
        void onCategorySelected(@Nullable MetaThreadCategory category);

        /**
         * Asks the user to confirm the change; a null category stands for no category.
         */
        void showConfirmation(@Nullable MailItemTransactionCategory category);

        /**
         * One category of the lists.
         */
        interface ViewModel {

            @DrawableRes
            int getIcon();

            @StringRes
            int getName();

            @ColorInt
            int getIconTintColor();

            Type getType();

            boolean isHighlighted();

            enum Type {
                METATHREAD,
                TRANSACTION,
                NO_CATEGORY
            }
        }
    }
}
