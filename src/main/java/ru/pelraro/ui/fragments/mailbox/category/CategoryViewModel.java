/*
 * Describes one selectable category row built from a transaction category, a meta-thread category
 * or the no-category choice. Each factory resolves the icon, title resource and colour up front
 * and records which kind it is; only the matching source object is kept, the other stays null.
 * Highlight state starts false and is the only field changed after construction.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

public class CategoryViewModel implements SelectCategoryPresenter.View.ViewModel {
    @DrawableRes
    private int mResId;
    @StringRes
    private int mName;
    /**
     * Already a resolved colour value, not a resource id; the factories convert with getColor.
     */
    @ColorInt
    private int mTintColor;
    private Type mType;
    private boolean mIsHighLighted;
    @Nullable
    private MetaThreadCategory mMetaThread;
    @Nullable
    private MailItemTransactionCategory mTransactionCategory;

    private CategoryViewModel(@DrawableRes int resId, @StringRes int name,
                              @ColorInt int tintColor, Type type,
                              @Nullable MetaThreadCategory threadCategory,
                              @Nullable MailItemTransactionCategory transactionCategory) {
        this.mResId = resId;
        this.mName = name;
        this.mTintColor = tintColor;
        this.mType = type;
        this.mMetaThread = threadCategory;
        this.mTransactionCategory = transactionCategory;
    }

    /**
     * Keeps the transaction category and leaves the meta-thread null, tagging the model
     * TRANSACTION.
     */
    public static CategoryViewModel from(@NonNull MailItemTransactionCategory transactionCategory,
                                         @NonNull MailItemTransactionCategory.TransactionInfo transactionInfo,
                                         Context context) {
        return new CategoryViewModel(transactionInfo.getDrawableRes(), transactionInfo.getStringRes(),
                context.getResources().getColor(transactionInfo.getColorRes()), Type.TRANSACTION, null, transactionCategory);
    }

    /**
     * Reads icon, title and colour from the category info and keeps the meta-thread, tagging the
     * model METATHREAD.
     */
    public static CategoryViewModel from(@NonNull MetaThreadCategory metaThreadCategory, Context context) {
        MetaThreadCategory.CategoryInfo categoryInfo = metaThreadCategory.getCategoryInfo();
        int color = context.getResources().getColor(categoryInfo.getColorRes());
        return new CategoryViewModel(categoryInfo.getIconRes(), categoryInfo.getTitleRes(), color, Type.METATHREAD, metaThreadCategory, null);
    }

    /**
     * Uses fixed no-category resources and keeps neither source object.
     */
    public static CategoryViewModel noCategory(Context context) {
        return new CategoryViewModel(R.drawable.ic_category_no_category, R.string.no_category,
                context.getResources().getColor(R.color.icon), Type.NO_CATEGORY, null, null);
    }

    @DrawableRes
    @Override
    public int getIcon() {
        return mResId;
    }

    @Override
    public int getName() {
        return mName;
    }

    @ColorInt
    @Override
    public int getIconTintColor() {
        return mTintColor;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public boolean isHighlighted() {
        return mIsHighLighted;
    }

    /**
     * Not part of equals or hashCode, so toggling it leaves a stored model findable in hash-based
     * collections.
     */
    public void setHighlighted(boolean highlighted) {
        mIsHighLighted = highlighted;
    }

    @Nullable
    public MetaThreadCategory getMetaThread() {
        return mMetaThread;
    }

    @Nullable
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    /**
     * Equality uses only the title resource and type, so two models with the same title and kind
     * match even when icon, tint, highlight or source objects differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CategoryViewModel model = (CategoryViewModel) o;
        if (mName != model.mName) return false;
        return mType == model.mType;
    }

    /**
     * Matches equals by combining the same two fields, e.g. title resource 5 with type hash h
     * gives 31*5+h = 155+h.
     */
    @Override
    public int hashCode() {
        int result = mName;
        result = 31 * result + mType.hashCode();
        return result;
    }
}
