/*
 * Turns a mail transaction category and the message header into the texts, icon and colour shown
 * when confirming a category change. A null transaction yields the removal variant with the
 * no-category icon and the plain icon colour; otherwise the transaction's info supplies the
 * category name, icon and colour. The sender named in the texts is taken from the header's From
 * field.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;

public class CategoryConfirmationViewModelConverter {

    /**
     * Both branches format their strings with the sender name; the added branch also formats the
     * category name resolved from the info's string resource, and the confirm text receives the
     * sender first, then the category.
     */
    public static CategoryConfirmationViewModel createViewModel(@Nullable MailItemTransactionCategory mailTransaction,
                                                                HeaderInfo headerInfo, Context context) {
        String name = getSenderName(headerInfo);
        if (mailTransaction == null) {
            return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_deleted, name),
                    context.getString(R.string.mail_category_remove_filter_confirm, name),
                    context.getString(R.string.mail_category_remove_filter_confirm_ok),
                    R.drawable.ic_category_no_category,
                    R.color.icon);
        }
        MailItemTransactionCategory.TransactionInfo info = mailTransaction.getTransactionInfo();
        // A transaction without info has no resources to show, so this fails fast instead of
        // building a model with missing values.
        if (info == null) {
            throw new IllegalStateException("null transaction info");
        }
        String category = context.getString(info.getStringRes());
        return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_added, category),
                context.getString(R.string.category_change_confirm, name, category),
                context.getString(R.string.add_filter_mark_all),
                info.getDrawableRes(),
                info.getColorRes());
    }

    /**
     * Prefers the display name parsed from the From header and falls back to the email when that
     * name is null or empty, so a From with no parsed name shows just the email.
     */
    private static String getSenderName(HeaderInfo headerInfo) {
        ParsedAddress address = new ParsedAddress(headerInfo.getFrom());
        return TextUtils.isEmpty(address.getName()) ? address.getEmail() : address.getName();
    }

    /**
     * Immutable holder for the five values the converter computes; each getter returns its field
     * unchanged.
     */
    private static class CategoryConfirmationViewModelImpl implements CategoryConfirmationViewModel {
        private final String mMainText;
        private final String mConfirmText;
        private final String mButtonText;
        @DrawableRes
        private final int mIconResId;
        @ColorRes
        private final int mColorRes;

        private CategoryConfirmationViewModelImpl(@NonNull String mainText,
                                                  @NonNull String confirmText,
                                                  @NonNull String buttonText,
                                                  @DrawableRes int iconResId,
                                                  @ColorRes int colorRes) {
            this.mMainText = mainText;
            this.mConfirmText = confirmText;
            this.mButtonText = buttonText;
            this.mIconResId = iconResId;
            this.mColorRes = colorRes;
        }

        @NonNull
        @Override
        public String getMainText() {
            return mMainText;
        }

        @NonNull
        @Override
        public String getConfirmationText() {
            return mConfirmText;
        }

        @NonNull
        @Override
        public String getButtonText() {
            return mButtonText;
        }

        @DrawableRes
        @Override
        public int getDrawableResId() {
            return mIconResId;
        }

        @Override
        public int getColorRes() {
            return mColorRes;
        }
    }
}
