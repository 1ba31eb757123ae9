package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

/**
 * What the row types of the factories share.
 */
final class ViewTypeFactoryUtils {

    private ViewTypeFactoryUtils() {
    }

    /**
     * The transaction info a row's plate goes with: the one whose icon the row shows, none when
     * the row shows no transaction icon.
     */
    @Nullable
    static MailItemTransactionCategory.TransactionInfo resolveTransactionInfo(
            @Nullable MailItemTransactionCategory.TransactionInfo transactionInfo, MailHeaderViewHolder<?, ?> holder) {
        if (transactionInfo == null || holder.views.transactionIcon.getVisibility() != View.VISIBLE) {
            return null;
        }
        return transactionInfo;
    }
}
